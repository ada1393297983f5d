/*
 * Stand-in for io.dcloud.media.video.ijkplayer.OnPlayerChangedListener of the maker's player library (not to be
 * had): the callback by which a player view reports a change of its own, named by type, with msg as detail.
 * The stand-in player view has no controls of its own, so it reports none.
 */
package io.dcloud.media.video.ijkplayer

interface OnPlayerChangedListener {
    fun onChanged(type: String, msg: String)
}
