/*
 * Stand-in for a device: the launcher. It starts the server stand-in, runs MainActivity under
 * Robolectric, follows an optional steps file and, after each step, prints the texts on screen and
 * saves a PNG of the window. It is not part of the app; the README gives the command.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap <text>            touches the centre of the first node showing exactly <text> (or described
 *                         so), in the topmost window where one shows
 *   type <label> = <text> types <text> into the field that shows <label>
 *   scroll                scrolls the screen's main list down by about a screen
 *   scroll <text>         scrolls the list that shows <text> along its own axis
 *   back                  presses back
 *   browser               follows the link of the last page the app opened back into the app, as the
 *                         phone's browser does with the stand-in's gateway pages
 *   grant <permission>    allows <permission> (e.g. ACCESS_FINE_LOCATION), as the user does in the system prompt
 *   location <lat> <lng>  the device's position fix
 *   wait <text>           waits until <text> shows (ten seconds at most)
 *   wait <millis>         lets the app run for that long
 * The device is online, as a phone in use is. The print marks content descriptions in brackets and
 * adds the text of each web view's page and what the app opened outside itself (a bank's page, the
 * share sheet, the dialler, a permission prompt).
 */
package co.brivedex.imis.stub

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import co.brivedex.imis.MainActivity
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Locale
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ImisLauncher {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val app = RuntimeEnvironment.getApplication()
    private var page: String? = null // the last web page the app opened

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
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume().visible()
        settle(2_000)
        show(shots, 0, "start")
        steps.forEachIndexed { index, step ->
            val verb = step.substringBefore(' ')
            val argument = step.substringAfter(' ', "").trim()
            val showsArgument = { node: SemanticsNode -> shows(node) && argument in labelsOf(node) }
            when (verb) {
                "tap" -> {
                    val (view, node) = waitForNode(argument, showsArgument)
                    val centre = node.boundsInWindow.center
                    val time = SystemClock.uptimeMillis()
                    // A tap here is a down and an up at the same instant and the same point, sent
                    // to the root view with no hold or travel in between. On a device a finger's
                    // press lasts some milliseconds, so code that needs a long press or a drag
                    // never sees one here.
                    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                        MotionEvent.obtain(time, time, it, centre.x, centre.y, 0).apply { view.rootView.dispatchTouchEvent(this) }.recycle()
                    }
                }
                "type" -> {
                    val label = argument.substringBefore('=').trim()
                    val (_, field) = waitForNode(label) { SemanticsActions.SetText in it.config && textsOf(it).any { t -> label in t } }
                    // The text goes in through the field's SetText action in one step and replaces
                    // what the field held. On a phone, a keyboard would send it through an input
                    // method as the user types.
                    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(argument.substringAfter('=').trim()))
                }
                "scroll" -> scroll(
                    if (argument.isEmpty()) {
                        val lists = nodes().filter { (_, it) -> shows(it) && SemanticsProperties.VerticalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }
                        lists.filter { it.first == lists.first().first }.maxBy { it.second.size.run { width * height } }.second
                    } else {
                        generateSequence(waitForNode(argument, showsArgument).second) { it.parent }
                            .first { SemanticsActions.ScrollBy in it.config }
                    },
                )
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "browser" -> {
                    val link = Regex("url=([^\"]+)").find(URL(page ?: error("no page opened")).readText())!!.groupValues[1]
                    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
                "grant" -> {
                    val permission = if ('.' in argument) argument else "android.permission.$argument"
                    // The permission is granted without any prompt appearing. On a device the
                    // system shows its dialog, and the app gets the result only after the user
                    // chooses.
                    shadowOf(app).grantPermissions(permission)
                    // Answers the app's open request, as the system prompt does when the user allows.
                    shadowOf(activity).lastRequestedPermission?.takeIf { permission in it.requestedPermissions }?.let { request ->
                        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            request.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray())
                    }
                }
                "location" -> {
                    val (lat, lng) = argument.split(' ').filter(String::isNotEmpty).map(String::toDouble)
                    val locations = shadowOf(app.getSystemService(LocationManager::class.java)!!)
                    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                    locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                        latitude = lat
                        longitude = lng
                        time = System.currentTimeMillis()
                    })
                }
                "wait" -> argument.toLongOrNull()?.let(::settle) ?: waitForNode(argument) { labelsOf(it).any { t -> argument in t } }
                else -> error("unknown step: $step")
            }
            settle(1_000)
            show(shots, index + 1, step)
        }
    }

    /** The views of every window (the activity's, then sheets and dialogs). */
    private fun views(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val windowRoots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        fun viewsUnder(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { viewsUnder(group.getChildAt(it)) } } ?: emptyList())
        return windowRoots.filterIsInstance<View>().flatMap(::viewsUnder)
    }

    private fun composeViews(): List<ViewRootForTest> = views().filterIsInstance<ViewRootForTest>()

    private fun roots(): List<SemanticsNode> = composeViews().map { it.semanticsOwner.unmergedRootSemanticsNode }

    /** Every node with its compose view, the topmost window's first. */
    private fun nodes(): List<Pair<View, SemanticsNode>> =
        composeViews().reversed().flatMap { root -> all(root.semanticsOwner.unmergedRootSemanticsNode).map { root.view to it } }

    /** Whether some of [node] is inside its window and the lists around it, where a finger can touch it. */
    private fun shows(node: SemanticsNode) = !node.boundsInWindow.isEmpty

    /** Scrolls [list] forward along its axis by most of its own length, as a swipe does. */
    private fun scroll(list: SemanticsNode) {
        val horizontal = SemanticsProperties.HorizontalScrollAxisRange in list.config
        val range = list.config[if (horizontal) SemanticsProperties.HorizontalScrollAxisRange else SemanticsProperties.VerticalScrollAxisRange]
        val length = (if (horizontal) list.size.width else list.size.height) * 0.8f * (if (range.reverseScrolling) -1 else 1)
        // The list moves by ScrollBy in one step, with none of the fling that follows a real
        // swipe.
        list.config[SemanticsActions.ScrollBy].action!!.invoke(if (horizontal) length else 0f, if (horizontal) 0f else length)
    }

    /** Lets the clock, the app's own threads (network, database) and its main looper run for [millis]. */
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            // Each round moves the looper's clock on by 100 ms while only 20 ms pass in real time.
            // Timers and delays in the app therefore run about five times faster than on a device,
            // and its network and database threads get a fifth of the wall time. For example,
            // settle(1_000) is 10 rounds and about 200 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Lays out what the frame composed, as the window's draw (which the device runs) would.
            composeViews().forEach { it.measureAndLayoutForTest() }
            Thread.sleep(20)
        }
    }

    /** The first node matching [match] with its view, letting the app run until one shows (ten seconds at most). */
    private fun waitForNode(what: String, match: (SemanticsNode) -> Boolean): Pair<View, SemanticsNode> {
        repeat(100) {
            nodes().firstOrNull { match(it.second) }?.let { return it }
            settle(100)
        }
        error("not on screen: $what")
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun show(shots: File, index: Int, step: String) {
        println("== $index: $step")
        roots().flatMap { textsOf(it, screen = true) }.forEach { println("   $it") }
        views().filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }.forEach { html ->
            val text = Html.fromHtml(html.replace(Regex("(?s)<head.*?</head>"), ""), Html.FROM_HTML_MODE_COMPACT).toString().trim()
            println("   web page: " + text.replace("\n", "\n   "))
        }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
            val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) // the share sheet's
            println("   opened: " + listOfNotNull(intent.action, inner?.action, intent.dataString, inner?.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" "))
            if (intent.data?.scheme?.startsWith("http") == true) page = intent.dataString
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(shots, "step-%02d.png".format(Locale.ROOT, index)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** The texts that [node] itself shows. */
    private fun ownTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun descriptionsOf(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** What [node] itself shows or is described as. */
    private fun labelsOf(node: SemanticsNode): List<String> = ownTexts(node) + descriptionsOf(node)

    /** The texts of [node] and those below it; on [screen], only those that show, with content descriptions in brackets. */
    private fun textsOf(node: SemanticsNode, screen: Boolean = false): List<String> =
        (if (!screen) ownTexts(node) else if (shows(node)) ownTexts(node) + descriptionsOf(node).map { "[$it]" } else emptyList()) +
            node.children.flatMap { textsOf(it, screen) }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer().start()
        }
    }
}
