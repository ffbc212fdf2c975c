/*
 * Exercises the pre-order list screen and DefaultPreorderRepository against the stub server,
 * signed in as a user whose seed holds one pre-ordered product, number 4. Two UI tests open the
 * list, ask to remove that product, then confirm or cancel the dialog. Each checks both the screen
 * and, through onServer, whether the server still lists the product. A third test runs the
 * repository over a Retrofit whose requests throw and expects a Failure result instead of an
 * exception.
 */
package co.brivedex.imis.feature.preorder

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.feature.preorder.data.di.PreorderNetworkModule
import co.brivedex.imis.feature.preorder.data.repository.DefaultPreorderRepository
import co.brivedex.imis.feature.preorder.domain.usecase.DeletePreorderProductUseCase
import co.brivedex.imis.feature.preorder.domain.usecase.GetPreorderProductsUseCase
import co.brivedex.imis.feature.preorder.presentation.PreorderViewModel
import co.brivedex.imis.feature.preorder.ui.PreorderRoute
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.control
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class PreorderTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * graph must be declared above this line, because preordersOver reads graph.safeApiCaller and
     * graph.json while the class is still initialising.
     */
    private val preorders = preordersOver(graph.retrofit)

    /**
     * Taking the Retrofit as a parameter lets the offline test swap only the transport while
     * keeping the same caller, readers and Json.
     */
    private fun preordersOver(retrofit: Retrofit) = DefaultPreorderRepository(
        PreorderNetworkModule.providePreorderApi(retrofit),
        graph.safeApiCaller,
        ApiEnvelopeReader(NetworkErrorMapper(), graph.json),
        NetworkErrorMapper(),
        graph.json,
    )
    /**
     * Must match the seeded product's title exactly, because shown in this class compares whole
     * text.
     */
    private val yogurt = "ماست پرچرب ۹۰۰ گرمی"

    @Before
    fun reset() {
        control("POST", "/stub/reset")
        // The seed gives this user the pre-order of product 4, the yogurt.
        val (access, refresh) = server.issueTokens("989351112233")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    /**
     * Whole-text match with no substring flag, so a title appearing inside longer text doesn't
     * count.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The pre-order list on screen, with the yogurt listed and its removal asked for. */
    private fun askToRemoveTheYogurt() {
        // Built outside setContent so that recomposition doesn't create a new view model and lose
        // the list or dialog state.
        val vm = PreorderViewModel(GetPreorderProductsUseCase(preorders), DeletePreorderProductUseCase(preorders))
        compose.setContent {
            val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
            CompositionLocalProvider(LocalImisSnackbar provides snackbar) {
                PreorderRoute(onOpenProduct = {}, onBack = {}, model = vm)
            }
        }
        // Fails with a timeout if the yogurt isn't listed within ten seconds.
        compose.waitUntil(10_000) { shown(yogurt) }
        compose.onNodeWithText(context.getString(R.string.preorder_remove)).performClick()
        // Only the confirmation is showing at this point, and nothing has been sent to the server
        // yet.
        compose.onNodeWithText(context.getString(R.string.preorder_remove_confirm_message)).assertExists()
    }

    /**
     * Asks the server directly whether product 4 is still pre-ordered. A Failure result makes the
     * cast throw, which fails the test.
     */
    private fun onServer(): Boolean = (runBlocking { preorders.isProductInPreorderList(4) } as AppResult.Success).data

    @Test
    fun aPreorderRemovedAfterConfirmationLeavesTheList() {
        askToRemoveTheYogurt()
        compose.onNodeWithText(context.getString(R.string.preorder_remove_confirm_yes)).performClick()

        // The seed holds only the yogurt, so removing it leaves the empty state.
        compose.waitUntil(10_000) { shown(context.getString(R.string.preorder_empty_title)) }
        compose.onNodeWithText(yogurt).assertDoesNotExist()
        // Checks the server as well, so a list changed only on screen would not pass.
        assertEquals(false, onServer())
    }

    @Test
    fun dismissingTheConfirmationKeepsIt() {
        askToRemoveTheYogurt()
        compose.onNodeWithText(context.getString(R.string.preorder_remove_confirm_cancel)).performClick()

        // Cancelling closes the dialog without sending a removal.
        compose.waitUntil(10_000) { !shown(context.getString(R.string.preorder_remove_confirm_message)) }
        compose.onNodeWithText(yogurt).assertExists()
        assertEquals(true, onServer())
    }

    @Test
    fun aDroppedConnectionWhileCheckingTheListIsAFailure() {
        // Every request through this Retrofit throws IOException, so the check must come back as
        // AppResult.Failure rather than throw.
        val offline = preordersOver(graph.retrofitWith { throw IOException("offline") })
        assertTrue(runBlocking { offline.isProductInPreorderList(4) } is AppResult.Failure)
    }
}
