/*
 * Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer of ijkplayer (not served by the Maven registry):
 * only the listener interfaces and the info code that the video module uses. The stand-in player view
 * (io.dcloud.media.video.ijkplayer.media.IjkPlayerView) calls them as android.media.MediaPlayer plays.
 */
package tv.danmaku.ijk.media.player

/**
 * No player methods here, unlike ijkplayer's IMediaPlayer, which declares start, pause and seekTo.
 */
interface IMediaPlayer {
    fun interface OnBufferingUpdateListener {
        fun onBufferingUpdate(mp: IMediaPlayer, percent: Int)
    }

    /** Returns true when the error has been handled. */
    fun interface OnErrorListener {
        fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    fun interface OnInfoListener {
        fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean
    }

    companion object {
        /** The player waits for data; the same code as android.media.MediaPlayer's. */
        const val MEDIA_INFO_BUFFERING_START = 701
    }
}
