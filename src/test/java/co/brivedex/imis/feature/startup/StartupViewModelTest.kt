/*
 * Drives the startup view model from AppGraph against the stub server and checks where it leads:
 * home or sign-in, optional or mandatory updates, maintenance, failures with and without cached
 * config, and the APK download. start builds a fresh view model and collects its side effects into
 * one list. Several tests call it more than once to show that the stored update preference and
 * cached config carry over between runs. Stub config and maintenance are changed with control
 * requests before start, and Robolectric shadows supply the package-install permission and the
 * started activities.
 */
package co.brivedex.imis.feature.startup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.domain.StartupDestination
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.feature.startup.presentation.StartupAction
import co.brivedex.imis.feature.startup.presentation.StartupSideEffect
import co.brivedex.imis.feature.startup.presentation.StartupViewModel
import co.brivedex.imis.stub.StubServer
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupViewModelTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    private val effects = mutableListOf<StartupSideEffect>()
    /**
     * Side-effect collectors run on the main dispatcher; cancel stops them after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun cancel() = scope.cancel()

    /**
     * Every call makes a new view model from the same graph, so the session, update preference and
     * cached config are shared across calls within one test.
     */
    private fun start(): StartupViewModel = graph.startupViewModel().also { vm ->
        scope.launch { vm.sideEffects.collect { effects += it } }
    }

    /**
     * Saves fixed tokens so the next start sees a signed-in session.
     */
    private fun signIn() = runBlocking { graph.session.saveTokens(AuthTokens("token-1", "refresh-1")) }

    @Test
    fun freshConfigLeadsHomeWithTokenAndToSignInWithout() {
        signIn()
        val vm = start()
        awaitUntil { StartupSideEffect.NavigateHome in effects }
        assertEquals(StartupDestination.Home, vm.state.value.destination)
        // currencyUnit comes from the config the view model loaded from the stub.
        assertEquals("تومان", vm.state.value.config?.currencyUnit)

        // With the session cleared, a new start must lead to sign-in under the same config.
        runBlocking { graph.session.clear() }
        start()
        awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
    }

    @Test
    fun mandatoryUpdateStaysAndClearsTheSkipChoice() {
        // The skip flag is set before start; the posted config must yield a mandatory update with
        // no continueTo, and awaitUntil then waits for the flag to be cleared.
        runBlocking { graph.updatePreference.setSkipOptionalUpdate(true) }
        control("POST", "/stub/config", """{"update": {"latest_version_code": 3, "min_version_code": 2}}""")
        val vm = start()
        awaitUntil { vm.state.value.destination is StartupDestination.AppUpdate }
        val update = vm.state.value.destination as StartupDestination.AppUpdate
        assertTrue(update.mandatory)
        assertNull(update.continueTo)
        awaitUntil { !runBlocking { graph.updatePreference.shouldSkipOptionalUpdate() } }

        // Dismissing a mandatory update has no effect: after the main looper idles the destination
        // is unchanged and no navigation effect was emitted.
        vm.onAction(StartupAction.DismissOptionalUpdate)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(update, vm.state.value.destination)
        assertFalse(effects.any { it is StartupSideEffect.NavigateHome || it is StartupSideEffect.NavigateAuthRequired })
    }

    @Test
    fun optionalUpdateIsDismissedAndDontShowAgainIsKept() {
        // This config must produce an optional update page, which the test waits for.
        control("POST", "/stub/config", """{"update": {"latest_version_code": 2, "min_version_code": 1}}""")
        val first = start()
        awaitUntil { first.state.value.destination is StartupDestination.AppUpdate }
        // A plain dismiss continues to sign-in because there is no session, and it leaves the skip
        // flag false.
        first.onAction(StartupAction.DismissOptionalUpdate)
        awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
        assertFalse(runBlocking { graph.updatePreference.shouldSkipOptionalUpdate() })

        val second = start()
        awaitUntil { second.state.value.destination is StartupDestination.AppUpdate }
        effects.clear()
        // Don't-show-again also continues to sign-in, but it stores the flag.
        second.onAction(StartupAction.DontShowOptionalUpdateAgain)
        awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
        assertTrue(runBlocking { graph.updatePreference.shouldSkipOptionalUpdate() })

        effects.clear()
        // With the flag stored, the third start skips the update page and lands directly on
        // AuthRequired.
        val third = start()
        awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
        assertEquals(StartupDestination.AuthRequired, third.state.value.destination)
    }

    @Test
    fun maintenanceShowsTheMaintenanceDestination() {
        // A first full run completes to sign-in before maintenance is switched on.
        start().also { awaitUntil { StartupSideEffect.NavigateAuthRequired in effects } }
        control("POST", "/stub/maintenance", """{"message": "تا ساعت ۱۰ در دسترس نیستیم"}""")
        val vm = start()
        awaitUntil { vm.state.value.destination is StartupDestination.Maintenance }
        // The maintenance message from the stub is carried into the destination unchanged.
        assertEquals(StartupDestination.Maintenance("تا ساعت ۱۰ در دسترس نیستیم"), vm.state.value.destination)
        control("DELETE", "/stub/maintenance")
    }

    @Test
    fun failedRefreshContinuesOnCacheAndOtherwiseShowsAnErrorUntilRetry() {
        // With the server stopped and no earlier run, startup must end with an error, loading
        // false and no destination.
        server.stop()
        try {
            val vm = start()
            awaitUntil { vm.state.value.errorMessage != null && !vm.state.value.loading }
            assertNull(vm.state.value.destination)

            // The new server is assigned to server before Retry, and the run that follows must
            // reach sign-in with fromFailure false.
            server = StubServer().start()
            vm.onAction(StartupAction.Retry)
            awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
            assertFalse(vm.state.value.fromFailure)

            // After a successful run, stopping the server again leaves config to fall back on, so
            // a new start still reaches sign-in, this time with fromFailure true.
            server.stop()
            effects.clear()
            val cached = start()
            awaitUntil { StartupSideEffect.NavigateAuthRequired in effects }
            assertTrue(cached.state.value.fromFailure)
        } finally {
            // finally restarts the server so later tests have one even when an assertion fails.
            server = StubServer().start()
        }
    }

    @Test
    fun downloadNeedsInstallPermissionThenInstallsTheFile() {
        val apk = "http://127.0.0.1:${StubServer.DEFAULT_PORT}/files/imis-update.apk"
        control("POST", "/stub/config", """{"update": {"min_version_code": 2, "direct_apk_url": "$apk"}}""")
        val vm = start()
        awaitUntil { vm.state.value.destination is StartupDestination.AppUpdate }
        // With install permission refused, DownloadApk must emit OpenUnknownSourcesSettings and
        // must not start downloading.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        vm.onAction(StartupAction.DownloadApk)
        awaitUntil { StartupSideEffect.OpenUnknownSourcesSettings in effects }
        assertFalse(vm.state.value.downloading)

        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        vm.onAction(StartupAction.DownloadApk)
        // Once permission is granted, the download must reach 100 and finish; the install is read
        // from the activities started on the application as an ACTION_VIEW intent with the
        // package-archive MIME type.
        awaitUntil { vm.state.value.downloadProgress == 100 && !vm.state.value.downloading }
        val install = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun downloadReportsProgressAndAFile() {
        // The installer is called directly: its progress values must be non-decreasing, more than
        // two in number and end at 100, and the file must not be empty.
        val progress = mutableListOf<Int>()
        val result = runBlocking {
            graph.installer.download(context, "http://127.0.0.1:${StubServer.DEFAULT_PORT}/files/imis-update.apk") {
                progress += it
            }
        }
        val file = result.getOrThrow()
        assertTrue(file.length() > 0)
        assertEquals(progress.sorted(), progress)
        assertTrue(progress.size > 2)
        assertEquals(100, progress.last())
    }
}
