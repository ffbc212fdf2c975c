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
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import co.brivedex.imis.MainActivity
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ImisLauncher {
    private lateinit var activity: MainActivity

    @Test
    fun run() {
        val steps = System.getProperty("steps")?.let { File(it).readLines() }.orEmpty()
            .map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
        val shots = File(System.getProperty("shots") ?: "target/launcher").apply { mkdirs() }
        // The splash's keep condition cancels each draw until start-up is done. Robolectric runs
        // the launch until its main looper is idle, and with frames run at once that never ends; so
        // frames follow the clock during the launch and run at once after it, while settle() moves
        // the clock on by a bounded time. The screen is read from its compose views' semantics, as
        // accessibility does.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume().visible().get()
        settle(2_000)
        show(shots, 0, "start")
        steps.forEachIndexed { index, step ->
            val verb = step.substringBefore(' ')
            val argument = step.substringAfter(' ', "").trim()
            when (verb) {
                "tap" -> {
                    val node = waitForNode(argument) { argument in textsOf(it, deep = false) }
                    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
                        .config[SemanticsActions.OnClick].action!!.invoke()
                }
                "type" -> {
                    val label = argument.substringBefore('=').trim()
                    val field = waitForNode(label) { SemanticsActions.SetText in it.config && textsOf(it).any { t -> label in t } }
                    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(argument.substringAfter('=').trim()))
                }
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> argument.toLongOrNull()?.let(::settle) ?: waitForNode(argument) { textsOf(it, deep = false).any { t -> argument in t } }
                else -> error("unknown step: $step")
            }
            settle(1_000)
            show(shots, index + 1, step)
        }
    }

    /** The compose views of every window (the activity's, then sheets and dialogs). */
    private fun composeViews(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        fun composeViews(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let(::listOf)
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeViews(group.getChildAt(it)) } }
            ?: emptyList()
        return views.filterIsInstance<View>().flatMap(::composeViews)
    }

    private fun roots(): List<SemanticsNode> = composeViews().map { it.semanticsOwner.unmergedRootSemanticsNode }

    /** Lets the clock, the app's own threads (network, database) and its main looper run for [millis]. */
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Lays out what the frame composed, as the window's draw (which the device runs) would.
            composeViews().forEach { it.measureAndLayoutForTest() }
            Thread.sleep(20)
        }
    }

    /** The first node matching [match], letting the app run until one shows (ten seconds at most). */
    private fun waitForNode(what: String, match: (SemanticsNode) -> Boolean): SemanticsNode {
        repeat(100) {
            roots().flatMap { all(it) }.firstOrNull(match)?.let { return it }
            settle(100)
        }
        error("not on screen: $what")
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun show(shots: File, index: Int, step: String) {
        println("== $index: $step")
        roots().flatMap { textsOf(it) }.forEach { println("   $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(shots, "step-%02d.png".format(Locale.ROOT, index)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun textsOf(node: SemanticsNode, deep: Boolean = true): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            if (deep) node.children.flatMap { textsOf(it) } else emptyList()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer().start()
        }
    }
}
