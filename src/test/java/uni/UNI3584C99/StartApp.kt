/*
 * Runs the app as a start command: it starts at the entry page, or at the page given by -Dpage,
 * prints the view tree and writes a PNG screenshot. A blank page property counts as none. The file
 * name swaps slashes for underscores, so pages/CSS/margin/margin-left becomes
 * pages_CSS_margin_margin-left.png, and the entry page is saved as entry.png.
 */
package uni.UNI3584C99

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app, prints its view tree and saves a screenshot to
 * target/start/. -Dpage=pages/CSS/margin/margin-left starts at another page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val page = System.getProperty("page")?.takeIf { it.isNotEmpty() }
        val activity = AppRunner.start(page)
        val root = activity.window.decorView
        println(AppRunner.tree(root))
        val file = File("target/start/" + (page ?: "entry").replace('/', '_') + ".png")
        AppRunner.screenshot(root, file)
        println("screenshot: " + file.absolutePath)
    }
}
