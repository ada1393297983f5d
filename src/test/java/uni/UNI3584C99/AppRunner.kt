package uni.UNI3584C99

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import io.dcloud.uniapp.UniAppActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Does the host's part of a start under Robolectric: starts the launcher (at a given page through the
 * code's own debug redirect), runs the main looper while the dom thread works, and reads the result.
 */
object AppRunner {
    fun start(page: String? = null): UniAppActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UniAppActivity::class.java)
        if (page != null) intent.putExtra("load_dex_direct_info", page)
        // frames come with the clock, as on a device, so the app's vsync loop does not spin
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(UniAppActivity::class.java, intent).setup().get()
        settle(activity.window.decorView)
        return activity
    }

    /** Runs the main looper until the view tree has stayed the same for a while. */
    fun settle(root: View) {
        var last = ""
        var same = 0
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
            val now = tree(root)
            same = if (now == last) same + 1 else 0
            last = now
            if (same >= 30) return
        }
    }

    /** The view tree as lines of class, bounds on screen and text. */
    fun tree(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (view.visibility != View.VISIBLE) return out.toString()
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            .append(" [").append(at[0]).append(',').append(at[1]).append(' ')
            .append(view.width).append('x').append(view.height).append(']')
        if (view is TextView) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), depth + 1, out)
        return out.toString()
    }

    fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
