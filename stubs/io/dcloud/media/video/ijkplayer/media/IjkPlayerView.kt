/*
 * Stand-in for io.dcloud.media.video.ijkplayer.media.IjkPlayerView, the maker's player view (not to be had):
 * a SurfaceView that plays through android.media.MediaPlayer, with only the members the video module calls.
 * Playback changes reach the info listener as the player view's codes: 331 error (when the error listener
 * leaves it unhandled), 332 waiting, 334 play, 335 pause, 336 ended, 337 seek complete; MediaPlayer's own info
 * codes (MEDIA_INFO_BUFFERING_START and others) pass on as they are. Positions are in milliseconds.
 */
package io.dcloud.media.video.ijkplayer.media

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import tv.danmaku.ijk.media.player.IMediaPlayer

class IjkPlayerView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    private val handle = object : IMediaPlayer {}
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var prepared = false
    private var startWhenPrepared = false
    private var seekWhenPrepared = -1
    private var seeking = -1
    private var volume = 1f
    private var speed = 1f
    private var infoListener: IMediaPlayer.OnInfoListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var bufferingListener: IMediaPlayer.OnBufferingUpdateListener? = null

    init {
        holder.addCallback(this)
    }

    fun setOnInfoListener(l: IMediaPlayer.OnInfoListener?) { infoListener = l }
    fun setOnErrorListener(l: IMediaPlayer.OnErrorListener?) { errorListener = l }
    fun setOnBufferingUpdateListener(l: IMediaPlayer.OnBufferingUpdateListener?) { bufferingListener = l }

    /** Opens a file path or URL and prepares it; a source that cannot be opened reports an error. */
    fun setVideoPath(path: String) {
        release()
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener {
            prepared = true
            if (seekWhenPrepared >= 0) seekTo(seekWhenPrepared)
            seekWhenPrepared = -1
            if (startWhenPrepared) start()
        }
        mp.setOnCompletionListener { info(336) }
        mp.setOnSeekCompleteListener {
            seeking = -1
            info(337)
        }
        mp.setOnInfoListener { _, what, extra -> infoListener?.onInfo(handle, what, extra) ?: false }
        mp.setOnBufferingUpdateListener { _, percent -> bufferingListener?.onBufferingUpdate(handle, percent) }
        mp.setOnErrorListener { _, what, extra -> error(what, extra); true }
        mp.setVolume(volume, volume)
        if (holder.surface?.isValid == true) mp.setDisplay(holder)
        try {
            mp.setDataSource(path)
            mp.prepareAsync()
        } catch (e: Exception) {
            handler.post { if (player === mp) error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) }
        }
    }

    fun start() {
        val mp = player ?: return
        if (!prepared) {
            startWhenPrepared = true
            info(332)
            return
        }
        startWhenPrepared = false
        if (mp.isPlaying) return
        mp.start()
        if (speed != 1f) mp.playbackParams = PlaybackParams().setSpeed(speed)
        info(334)
    }

    fun pause() {
        val mp = player ?: return
        startWhenPrepared = false
        if (prepared && mp.isPlaying) {
            mp.pause()
            info(335)
        }
    }

    /** Before the source is prepared the position is kept and taken up once it is; until a seek completes, it is the position. */
    fun seekTo(ms: Int) {
        val mp = player ?: return
        if (prepared) {
            seeking = ms
            mp.seekTo(ms)
        } else {
            seekWhenPrepared = ms
        }
    }

    /** Stops playback; the source is prepared again, so that start plays it from the beginning. */
    fun stop() {
        val mp = player ?: return
        val playing = prepared && mp.isPlaying
        startWhenPrepared = false
        if (prepared) {
            prepared = false
            mp.stop()
            mp.prepareAsync()
        }
        if (playing) info(335)
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        startWhenPrepared = false
        seekWhenPrepared = -1
        seeking = -1
    }

    fun getCurPosition(): Int = if (seeking >= 0) seeking else if (prepared) player!!.currentPosition else maxOf(seekWhenPrepared, 0)

    fun getDuration(): Int = if (prepared) player!!.duration else 0

    fun isPlaying(): Boolean = prepared && player!!.isPlaying

    fun setMute(muted: Boolean) {
        volume = if (muted) 0f else 1f
        player?.setVolume(volume, volume)
    }

    /** A new rate takes effect at once while playing, else at the next start. */
    fun setSpeed(rate: Float) {
        speed = rate
        if (isPlaying()) player!!.playbackParams = PlaybackParams().setSpeed(rate)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setDisplay(null)
    }

    // reported from the player's looper, after the call that caused it, as a player's events come
    private fun info(what: Int, extra: Int = 0) {
        handler.post { infoListener?.onInfo(handle, what, extra) }
    }

    // the player is let go; a new path opens another
    private fun error(what: Int, extra: Int) {
        release()
        if (errorListener?.onError(handle, what, extra) != true) info(331, what)
    }
}
