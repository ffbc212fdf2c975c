/*
 * Launches MainActivity under Robolectric for journey tests. A RuleChain runs the server reset,
 * the network setup and the subclass's beforeLaunch before the activity scenario starts, so stored
 * state is in place when the app first reads it. Overridable properties make the launch intent
 * imitate the launcher, a link or a notification. The remaining helpers work at the user's level:
 * they find nodes by text or content description in the Compose semantics tree, polling for up to
 * ten seconds, then click, type, go back, deliver new intents or walk through a bank payment round
 * trip.
 */
package co.brivedex.imis.testing

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.platform.app.InstrumentationRegistry
import co.brivedex.imis.MainActivity
import co.brivedex.imis.core.designsystem.R
import java.net.URL
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * MainActivity as the launcher starts it, against the server stand-in (reset before the activity
 * starts), for tests that go from the first screen as a user does. With no stored session the
 * start-up flow ends at sign-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppJourney : ServerBackedTest() {
    /** Runs after the stand-in's reset, before the activity starts (stored state, as a returning user has). */
    open fun beforeLaunch() {}

    /** A link the activity is launched with, as when the system starts the app for it; else the launcher's start. */
    open val launchLink: String? get() = null

    /** Extras the launch carries, as a tapped notification's intent does. */
    open val launchExtras: Map<String, String> get() = emptyMap()

    /**
     * The launch intent is built while this base class initializes, so launchLink and launchExtras
     * are read from the subclass's overrides before its own fields exist. The overrides are plain
     * getters with no backing field, so they already give their values at that point.
     */
    val compose = AndroidComposeTestRule(
        ActivityScenarioRule<MainActivity>(
            Intent.makeMainActivity(ComponentName(ApplicationProvider.getApplicationContext(), MainActivity::class.java))
                .apply {
                    launchLink?.let { action = Intent.ACTION_VIEW; data = Uri.parse(it) }
                    launchExtras.forEach { (key, value) -> putExtra(key, value) }
                },
        ),
    ) { rule ->
        lateinit var activity: MainActivity
        // onActivity runs the block on the main thread and returns after it, so the activity is
        // assigned before it is returned.
        rule.scenario.onActivity { activity = it }
        activity
    }

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            // Runs before the compose rule launches the activity, because outerRule wraps it.
            override fun before() {
                control("POST", "/stub/reset")
                // Online, as a phone in use is: Robolectric's network lacks the internet capability checkout asks for.
                val manager = context.getSystemService(ConnectivityManager::class.java)!!
                val capabilities = ShadowNetworkCapabilities.newInstance()
                shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
                // Called after the reset, so tokens a subclass issues on the server are not wiped.
                beforeLaunch()
            }
        })
        .around(compose)

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    fun waitFor(text: String) = compose.waitUntil(10_000) {
        // Substring matching over the unmerged tree also finds text inside merged buttons and
        // longer labels, so a short text can match more nodes than intended.
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun tap(text: String) {
        waitFor(text)
        // The click looks for an exact match, so if the wait passed only on a substring, there is
        // no node to click.
        compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().performClick()
    }

    fun tapIcon(description: String) {
        compose.waitUntil(10_000) {
            compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onAllNodesWithContentDescription(description).onFirst().performClick()
    }

    fun type(label: String, value: String) {
        waitFor(label)
        val field = hasSetTextAction() and hasText(label, substring = true)
        // Only a field inside a scrolling container can be scrolled to (a chat's input bar is not).
        compose.onAllNodes(field and hasAnyAncestor(hasScrollAction())).apply {
            if (fetchSemanticsNodes().isNotEmpty()) onFirst().performScrollTo()
        }
        compose.onAllNodes(field).onFirst().performTextInput(value)
    }

    /**
     * Goes through the back dispatcher, so Compose back handlers and navigation pop as they would
     * on a device.
     */
    fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Hands the running activity a new intent, as the system does for a link or a notification. */
    fun deliver(intent: Intent) = compose.runOnUiThread {
        val launch = compose.activity.intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, intent)
        // ActivityScenario knows its activity by the launch intent (it never closes one with another).
        compose.activity.intent = launch
    }

    /**
     * Waits for the app to open the bank's page, has the stand-in mark that payment paid (the
     * control [payControl]/{id}/pay) and follows the page's link back into the app.
     */
    fun payAtBank(payControl: String) {
        var opened: Intent? = null
        compose.waitUntil(10_000) {
            compose.waitForIdle() // the app's responses arrive on the main looper, which this runs
            // nextStartedActivity consumes each started intent. The first one found, the bank
            // page's, is kept, so later passes do not consume others.
            opened = opened ?: shadowOf(context as Application).nextStartedActivity
            opened != null
        }
        val page = opened!!.data.toString()
        // The page URL's last path segment is the payment id the pay control takes.
        control("POST", "$payControl/${page.substringAfterLast('/')}/pay")
        // The page's HTML carries the app link after url=. It is delivered as a view intent, the
        // way the browser would follow it back.
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse(Regex("url=([^\"]+)").find(URL(page).readText())!!.groupValues[1])))
    }

    /** Leaves sign-in, where the start ends without a session, for home as a guest. */
    fun enterAsGuest() = tapIcon(text(R.string.common_close))

    /** Signs in with a seeded account through the sign-in screen; the stand-in fills in the code. */
    fun signIn(mobile: String = "9121234567") {
        // Only the phone number is typed: the code field arrives already filled, so verify is
        // tapped directly.
        type(text(R.string.auth_phone_label), mobile)
        tap(text(R.string.auth_send_code))
        waitFor(text(R.string.auth_otp_title))
        tap(text(R.string.auth_verify))
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText(text(R.string.auth_title)).fetchSemanticsNodes().isEmpty()
        }
    }
}
