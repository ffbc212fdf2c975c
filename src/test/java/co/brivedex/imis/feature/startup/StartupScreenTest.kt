/*
 * Renders StartupScreen for fixed StartupState values and records the StartupAction values its
 * buttons send, with no view model or server involved. show sets the content once per test with a
 * lambda that appends to actions, and text looks up string resources so the assertions follow the
 * app's own strings. The cases are an error with retry, maintenance, an optional update with
 * download, store link and don't-show-again, and a mandatory update in progress.
 */
package co.brivedex.imis.feature.startup

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import co.brivedex.imis.core.config.domain.AppMarketLink
import co.brivedex.imis.core.config.domain.StartupDestination
import co.brivedex.imis.feature.startup.presentation.StartupAction
import co.brivedex.imis.feature.startup.presentation.StartupState
import co.brivedex.imis.feature.startup.ui.StartupScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val actions = mutableListOf<StartupAction>()

    /**
     * Each test calls show once; actions build up in click order, so the assertions compare whole
     * lists.
     */
    private fun show(state: StartupState) = compose.setContent { StartupScreen(state) { actions += it } }

    private fun text(id: Int) = context.getString(id)

    @Test
    fun errorOffersRetry() {
        // The errorMessage is shown as given, and the retry button sends Retry.
        show(StartupState(loading = false, errorMessage = "اتصال برقرار نشد"))
        compose.onNodeWithText("اتصال برقرار نشد").assertExists()
        compose.onNodeWithText(text(R.string.startup_retry)).performClick()
        assertEquals(listOf(StartupAction.Retry), actions)
    }

    @Test
    fun maintenanceShowsItsMessage() {
        // With a null maintenance message the screen must still show the message from resources.
        show(StartupState(loading = false, destination = StartupDestination.Maintenance(null)))
        compose.onNodeWithText(text(R.string.maintenance_title)).assertExists()
        compose.onNodeWithText(text(R.string.maintenance_message)).assertExists()
    }

    @Test
    fun optionalUpdateOffersDownloadStoreAndLater() {
        // Optional update with continueTo set; the single market link's label becomes a button
        // that sends OpenMarketLink with that link's URL.
        val update = StartupDestination.AppUpdate(
            mandatory = false,
            directApkUrl = "http://127.0.0.1/u.apk",
            updateUrl = null,
            marketLinks = listOf(AppMarketLink("بازار", "http://127.0.0.1/m")),
            continueTo = StartupDestination.Home,
        )
        show(StartupState(loading = false, destination = update))
        compose.onNodeWithText(text(R.string.optional_update_title)).assertExists()
        compose.onNodeWithText(text(R.string.update_download_install)).performClick()
        compose.onNodeWithText("بازار").performClick()
        compose.onNodeWithText(text(R.string.update_dont_show_again)).performClick()
        assertEquals(
            listOf(
                StartupAction.DownloadApk,
                StartupAction.OpenMarketLink("http://127.0.0.1/m"),
                StartupAction.DontShowOptionalUpdateAgain,
            ),
            actions,
        )
    }

    @Test
    fun mandatoryUpdateShowsProgressAndNoWayPast() {
        // Positional arguments: mandatory, direct APK URL, no update URL, no market links and no
        // continueTo.
        val update = StartupDestination.AppUpdate(true, "http://127.0.0.1/u.apk", null, emptyList(), null)
        // While downloading at 40 the formatted progress text must appear, the later button must
        // be absent, and cancel must send CancelDownload.
        show(StartupState(loading = false, destination = update, downloading = true, downloadProgress = 40))
        compose.onNodeWithText(text(R.string.force_update_title)).assertExists()
        compose.onNodeWithText(context.getString(R.string.update_downloading, 40)).assertExists()
        compose.onNodeWithText(text(R.string.update_later)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.update_cancel_download)).performClick()
        assertEquals(listOf(StartupAction.CancelDownload), actions)
    }
}
