/*
 * Checks that setTimeout and setInterval post to the Android main looper, so callbacks run only as
 * Robolectric's clock advances. A cleared timeout never fires, and an interval stops once it
 * clears itself.
 */
package io.dcloud.uts

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerTest {
    @Test
    fun timersRunOnMainLooper() {
        val looper = shadowOf(Looper.getMainLooper())
        val fired = UTSArray<String>()
        setTimeout({ fired.push("t") }, 100)
        val cancelled = setTimeout({ fired.push("x") }, 50)
        clearTimeout(cancelled)
        var ticks = 0
        var interval: Number = 0
        // The callback clears its own interval on the third tick (at 30, 60 and 90 ms), so the
        // later 500 ms add no more ticks.
        interval = setInterval({
            ticks++
            if (ticks == 3) clearInterval(interval)
        }, 30)
        // 99 ms is one short of the 100 ms timeout; the next 1 ms reaches it.
        looper.idleFor(Duration.ofMillis(99))
        assertEquals(listOf<String>(), fired)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("t"), fired)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(3, ticks)
        assertEquals(listOf("t"), fired)
    }
}
