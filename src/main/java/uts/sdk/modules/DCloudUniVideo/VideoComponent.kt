/*
 * Wraps an IjkPlayerView in a FrameLayout and drives it from the page. NVLoad builds the views and
 * hooks up the player's listeners, and $init watches src and muted. The public methods act on
 * playerView and do nothing until NVLoad has set it. mFromStart ties open, stop and play together,
 * so initialTime is used only on the first play after a new source or a stop. Fullscreen moves the
 * player view from the frame to the window content and back.
 */
package uts.sdk.modules.DCloudUniVideo

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.dcloud.media.video.ijkplayer.media.IjkPlayerView
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.appframe.adapter.UriAdapter
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.component.UTSContainer

/**
 * The component of the tag video (BuildConfig.UTSRegisterComponents; its node is a VideoElement): a frame
 * holding the player view. The page's attributes land on the fields below by name (UTSContainer); the
 * player's changes reach the page through the module's listeners, and timeupdate every 250 ms while it plays.
 * Positions are in seconds.
 */
open class VideoComponent(proxy: PageProxy, componentData: IComponentData) : UTSContainer<FrameLayout>(proxy, componentData) {
    var src: String = ""
    var autoplay: Boolean = false
    var muted: Boolean = false
    // when the end is reached, play again from initialTime (OnInfoListenerImpl)
    var loop: Boolean = false
    // where playing a new src starts
    var initialTime: Number = 0
    // a tap on the video shows or hides the controls (controlstoggle)
    var controls: Boolean = true
    /**
     * Null until NVLoad runs, and the player methods return early while it is null.
     */
    private var playerView: IjkPlayerView? = null
    /**
     * Set by open and stop, cleared by play, which then seeks to initialTime: an initialTime of
     * 2.5 becomes seekTo(2500), once. Later plays resume where the player paused.
     */
    private var mFromStart = true
    private var mControlsShown = false
    private var mFullScreen = false
    /**
     * The orientation saved by requestFullScreen and put back by exitFullScreen.
     */
    private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * A single instance is kept because removeCallbacks only drops posts of this same object. A
     * fresh lambda on every call could leave two loops running.
     */
    private val mTimeUpdate = MainRunnable { timeUpdate() }

    override fun NVLoad(): FrameLayout {
        val frame = FrameLayout(`$androidContext`!!)
        val player = IjkPlayerView(frame.context)
        val info = OnInfoListenerImpl(this, player)
        // Info events go to the module's listener first, and its result is what the player gets
        // back. One info code also calls timeUpdate, which restarts the loop if the player is
        // playing.
        player.setOnInfoListener { mp, what, extra ->
            val handled = info.onInfo(mp, what, extra)
            if (what == 334) timeUpdate()
            handled
        }
        player.setOnErrorListener(OnErrorListenerImpl(this))
        player.setOnBufferingUpdateListener(OnBufferingUpdateListenerImpl(this))
        // Returning true consumes every touch, so only a finger lifted off the player counts as a
        // tap, taken at screen coordinates.
        player.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_UP) tapped(e.rawX, e.rawY)
            true
        }
        frame.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerView = player
        return frame
    }

    override fun `$init`() {
        `$watch`<String>("src", { value: String ->
            open(value)
            // the other attributes of the same update are set by the time this runs
            `$el`?.post(MainRunnable { if (autoplay) play() })
        })
        `$watch`<Boolean>("muted", { value: Boolean -> playerView?.setMute(value) })
    }

    private fun open(value: String) {
        val player = playerView ?: return
        mFromStart = true
        if (value.isEmpty()) {
            player.release()
            return
        }
        // The page's src is rewritten against the page's bundle URL as a video resource before the
        // player opens it.
        player.setVideoPath(proxy.uniURIAdapter.rewrite(proxy.bundleURL, UriAdapter.VIDEO, Uri.parse(value)).toString())
    }

    fun play() {
        val player = playerView ?: return
        if (mFromStart) {
            mFromStart = false
            // Only a positive initialTime seeks. Seconds become milliseconds cut to an Int, so
            // 12.3456 becomes 12345.
            if (initialTime.toDouble() > 0) player.seekTo((initialTime.toDouble() * 1000).toInt())
        }
        player.start()
    }

    fun pause() {
        playerView?.pause()
    }

    fun seek(pos: Number) {
        playerView?.seekTo((pos.toDouble() * 1000).toInt())
    }

    fun stop() {
        mFromStart = true
        playerView?.stop()
    }

    /** Lets go of the player and opens src anew, so that play starts it from the beginning. */
    fun close() {
        playerView?.release()
        if (src.isNotEmpty()) open(src)
    }

    fun playbackRate(rate: Number) {
        playerView?.setSpeed(rate.toFloat())
    }

    fun show() {
        `$el`?.visibility = android.view.View.VISIBLE
    }

    fun hide() {
        `$el`?.visibility = android.view.View.GONE
    }

    /** Shows the text over the video for three seconds. */
    fun sendDanmu(danmu: Danmu) {
        // In fullscreen the player's parent is the window content, so the text appears there
        // rather than in the frame.
        val parent = playerView?.parent as? ViewGroup ?: return
        val text = TextView(parent.context)
        text.text = danmu.text
        text.setTextColor(ResourceUtils.getColor(danmu.color, Color.WHITE))
        parent.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        text.postDelayed(MainRunnable { parent.removeView(text) }, 3000)
    }

    /** The player fills the page's window, turned as options.direction asks. */
    fun requestFullScreen(options: RequestFullScreenOptions?) {
        val activity = `$androidContext` ?: return
        val player = playerView ?: return
        val content = activity.findViewById<ViewGroup?>(android.R.id.content) ?: return
        // A second request while already in fullscreen returns before overwriting mOrientation, so
        // exit still restores the first saved orientation.
        if (mFullScreen) return
        val direction = options?.direction?.toInt() ?: 0
        mOrientation = activity.requestedOrientation
        activity.requestedOrientation = when (direction) {
            90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            -90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        (player.parent as? ViewGroup)?.removeView(player)
        // The player is taken out of its parent first, because a view may have only one parent; it
        // then fills the window content.
        content.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mFullScreen = true
        `$emit`("fullscreenchange", VideoFullScreenChangeEventImpl(VideoFullScreenChangeEventDetail(true, if (direction == 0) "vertical" else "horizontal")))
    }

    fun exitFullScreen() {
        val player = playerView ?: return
        val frame = `$el` ?: return
        // Outside fullscreen this returns without touching the orientation, which is what lets
        // NVBeforeUnload call it every time.
        if (!mFullScreen) return
        `$androidContext`?.requestedOrientation = mOrientation
        (player.parent as? ViewGroup)?.removeView(player)
        // Index 0 puts the player back beneath any other child of the frame, such as danmu text.
        frame.addView(player, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mFullScreen = false
        `$emit`("fullscreenchange", VideoFullScreenChangeEventImpl(VideoFullScreenChangeEventDetail(false, "vertical")))
    }

    private fun tapped(x: Float, y: Float) {
        val player = playerView ?: return
        if (mFullScreen) {
            `$emit`("fullscreenclick", VideoFullScreenClickEventImpl(VideoFullScreenClickEventDetail(
                UniUtil.value2dip(x), UniUtil.value2dip(y), UniUtil.value2dip(player.width), UniUtil.value2dip(player.height))))
        }
        if (controls) {
            mControlsShown = !mControlsShown
            `$emit`("controlstoggle", VideoControlsToggleEventImpl(VideoControlsToggleEventDetail(mControlsShown)))
        }
    }

    private fun timeUpdate() {
        val player = playerView ?: return
        // Any pending run is cancelled first, so calls from the info listener and from the loop
        // itself never stack. A paused or stopped player ends the loop here.
        `$el`?.removeCallbacks(mTimeUpdate)
        if (!player.isPlaying()) return
        `$emit`("timeupdate", VideoTimeUpdateEventImpl(VideoTimeUpdateEventDetail(player.getCurPosition() / 1000.0, player.getDuration() / 1000.0)))
        `$el`?.postDelayed(mTimeUpdate, 250)
    }

    override fun NVBeforeUnload() {
        // The loop is stopped, and the player is moved back with the orientation restored, before
        // it is released.
        `$el`?.removeCallbacks(mTimeUpdate)
        exitFullScreen()
        playerView?.release()
    }
}
