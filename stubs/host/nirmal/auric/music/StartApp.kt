// Stand-in for the device: Robolectric hosts the program. README's start command runs this class;
// it is no test of the program.
package nirmal.auric.music

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    private val host = MusicServiceHost()
    private val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(rule)

    /** Boots App and MainActivity, saves what the screen shows and prints its texts. */
    @Test
    fun start() {
        SegmentServer.ensureStarted()
        LrcLibServer.ensureStarted()
        RecognitionServer.ensureStarted()
        RendererServer.ensureStarted()
        rule.waitForIdle()
        val screenshot = File("target/screenshot.png")
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${screenshot.absolutePath}")
        println("Texts on the screen:")
        // The screen and the dialogs over it, such as the notice of a first start.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts).forEach { println("  $it") }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap { texts(it) }
}
