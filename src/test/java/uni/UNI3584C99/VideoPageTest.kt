/*
 * Drives a page with two video elements under Robolectric and checks the events the video module
 * emits. ShadowMediaPlayer is primed beforehand, so one temp file plays as a clip and the other
 * throws on open. Each handler appends its type and emitted value to the shared events list, which
 * the assertions read in order. run advances the main looper so that posted callbacks fire. The
 * steps depend on each other's state and must stay in order: play, pause, seek, then play to the
 * end.
 */
package uni.UNI3584C99

import android.os.Looper
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uts.component.UTSEmitEvent
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uts.sdk.modules.DCloudUniVideo.VideoErrorEvent
import uts.sdk.modules.DCloudUniVideo.VideoTimeUpdateEvent
import uts.sdk.modules.DCloudUniVideo.createVideoContext
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VideoPageTest {
    /**
     * CopyOnWriteArrayList lets the assertions iterate while handlers, perhaps on other threads,
     * keep appending.
     */
    private val events = CopyOnWriteArrayList<Pair<String, Any?>>()

    /**
     * on("pause") yields a handler that adds ("pause", emitVal).
     */
    private fun on(type: String) = fun(e: UTSEmitEvent) { events.add(type to e.emitVal) }

    /**
     * Integer division drops the remainder: run(1000) takes 62 steps, or 992 ms of looper time.
     * The sleeps give wall-clock time to work off the main looper.
     */
    private fun run(ms: Long) {
        for (i in 0 until ms / 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
        Thread.sleep(50)
    }

    private fun times() = events.filter { it.first == "timeupdate" }.map { (it.second as VideoTimeUpdateEvent).detail.currentTime.toDouble() }

    /** A page with a looping 5 s clip that starts at 1 s, and a file the player cannot open. */
    @Test
    fun videoPlaysPausesSeeksLoopsAndReportsAnUnplayableSource() {
        // the host's player knows the clip (5 s) and fails on the broken file
        val clip = "file://" + File.createTempFile("clip", ".mp4").absolutePath
        val broken = "file://" + File.createTempFile("broken", ".mp4").absolutePath
        // MediaInfo(5000, 0) gives the clip a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), ShadowMediaPlayer.MediaInfo(5000, 0))
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), IOException("not a media file"))
        AppRunner.open("pages/test/video") {
            createElementVNode("view", null, utsArrayOf(
                createElementVNode("video", utsMapOf("id" to "v", "src" to clip, "loop" to true, "initial-time" to 1,
                    "style" to "width: 300px; height: 200px;", "onPlay" to on("play"), "onPause" to on("pause"),
                    "onTimeupdate" to on("timeupdate"), "onSeekcomplete" to on("seekcomplete"), "onEnded" to on("ended"))),
                createElementVNode("video", utsMapOf("id" to "w", "src" to broken, "style" to "width: 300px; height: 200px;",
                    "onError" to on("error")))
            ))
        }
        // The test expects the broken source's error to be recorded by the time AppRunner.open
        // returns, with no run.
        val error = events.single { it.first == "error" }.second as VideoErrorEvent
        assertEquals(200001, error.detail.errCode)
        assertTrue(error.detail.errMsg.isNotEmpty())

        val video = createVideoContext("v", null)!!
        video.play()
        run(1000)
        // seekcomplete is left out because one may already be recorded before play.
        assertEquals("play", events.first { it.first != "error" && it.first != "seekcomplete" }.first)
        val played = times()
        // At least three timeupdates within 992 ms, the first at or past the 1 s start, each
        // strictly later than the one before.
        assertTrue("$played", played.size >= 3 && played.first() >= 1.0 && played.zipWithNext().all { it.first < it.second })

        video.pause()
        run(500)
        assertEquals("pause", events.last().first)
        val paused = times().size

        video.seek(2)
        run(100)
        assertEquals("seekcomplete" to utsMapOf("detail" to "{'position':2000}"), events.last())
        // While paused, a seek must add no timeupdate.
        assertEquals(paused, times().size)

        // on to the end, where the loop starts again at 1 s
        events.clear()
        video.play()
        // From 2 s, the remaining 3 s of the clip fit inside run(3500)'s 3488 ms, so ended must be
        // reached.
        run(3500)
        val kinds = events.map { it.first }
        assertTrue("$kinds", kinds.indexOf("ended") > kinds.indexOf("play") && "play" in kinds.drop(kinds.indexOf("ended")))
        val after = events.drop(kinds.indexOf("ended")).filter { it.first == "timeupdate" }
            .map { (it.second as VideoTimeUpdateEvent).detail.currentTime.toDouble() }
        // A first time in [1, 2) shows that playback went back to the initial time rather than to
        // 0.
        assertTrue("$after", after.isNotEmpty() && after.first() >= 1.0 && after.first() < 2.0)
    }
}
