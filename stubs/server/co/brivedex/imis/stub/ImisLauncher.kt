/*
 * Stand-in for a device: the launcher. It starts the server stand-in, runs MainActivity under
 * Robolectric, follows an optional steps file and, after each step, prints the texts on screen and
 * saves a PNG of the window. It is not part of the app; the README gives the command.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap <text>            taps the first node showing exactly <text>
 *   type <label> = <text> types <text> into the field that shows <label>
 *   back                  presses back
 *   wait <text>           waits until <text> shows (ten seconds at most)
 *   wait <millis>         lets the app run for that long
 */
package co.brivedex.imis.stub

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import co.brivedex.imis.MainActivity
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ImisLauncher {
    val compose = createAndroidComposeRule<MainActivity>()

    // Frames wait for the clock: the splash's keep condition cancels each draw, and frames run at
    // once would redraw forever before the first composition.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = ShadowChoreographer.setPaused(true)
    }).around(compose)

    @Test
    fun run() {
        val steps = System.getProperty("steps")?.let { File(it).readLines() }.orEmpty()
            .map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
        val shots = File(System.getProperty("shots") ?: "target/launcher").apply { mkdirs() }
        settle(2_000)
        show(shots, 0, "start")
        steps.forEachIndexed { index, step ->
            val verb = step.substringBefore(' ')
            val argument = step.substringAfter(' ', "").trim()
            when (verb) {
                "tap" -> {
                    waitForText(argument)
                    compose.onAllNodes(hasText(argument), useUnmergedTree = true).onFirst().performClick()
                }
                "type" -> {
                    val label = argument.substringBefore('=').trim()
                    waitForText(label)
                    compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst()
                        .performTextInput(argument.substringAfter('=').trim())
                }
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "wait" -> argument.toLongOrNull()?.let(::settle) ?: waitForText(argument)
                else -> error("unknown step: $step")
            }
            settle(500)
            show(shots, index + 1, step)
        }
    }

    private fun waitForText(text: String) {
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Lets the app's own threads (network, database) and its main looper run for [millis]. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeBy(100)
            compose.waitForIdle()
            Thread.sleep(50)
        }
    }

    private fun show(shots: File, index: Int, step: String) {
        val texts = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { textsOf(it) }
        println("== $index: $step")
        texts.forEach { println("   $it") }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        File(shots, "step-%02d.png".format(index)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun textsOf(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { textsOf(it) }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer().start()
        }
    }
}
