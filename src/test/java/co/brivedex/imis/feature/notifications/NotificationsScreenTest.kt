/*
 * Checks NotificationsScreen on its own, with no view model or server. The test plays the view
 * model's part: state is a mutableStateOf it rewrites by hand, the list is a fixed PagingData of
 * three notifications, and every event the screen sends is appended to events. The assertions then
 * look at the last event after each tap and at the total count at the end.
 */
package co.brivedex.imis.feature.notifications

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiEvent
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiState
import co.brivedex.imis.feature.notifications.ui.NotificationsScreen
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a notification whose full text is derived from its title, so the detail view can be
     * found by text, with routeId equal to the id and every other field null.
     */
    private fun notification(id: Int, title: String, isRead: Boolean, route: String? = null) = AppNotification(
        id = id, title = title, brief = null, description = "متن کامل $title", imageUrl = null, type = null,
        route = route, routeId = id, isRead = isRead, createdAt = null,
    )

    @Test
    fun theListOpensANotificationFollowsItsLinkAndMarksAllReadAfterAsking() {
        val offer = notification(5, "تخفیف ویژه", isRead = false, route = "product")
        val welcome = notification(1, "خوش آمدید", isRead = true)
        val opened = notification(3, "شعبهٔ جدید", isRead = false)
        // Id 3 is marked read locally, so it counts as read though its own flag says unread.
        var state by mutableStateOf(NotificationsUiState(locallyReadIds = persistentSetOf(3)))
        val events = mutableListOf<NotificationsUiEvent>()
        compose.setContent {
            // remember keeps one flow across recompositions; a new flow each time would restart
            // paging.
            val items = remember { flowOf(PagingData.from(listOf(offer, opened, welcome))) }.collectAsLazyPagingItems()
            NotificationsScreen(state, items, { events += it }, {})
        }
        // Only the offer is unread: the welcome is read on the server, the branch opened locally.
        compose.onAllNodesWithContentDescription(context.getString(R.string.notifications_unread)).assertCountEquals(1)

        // A tap only reports NotificationClicked with that item; the detail opens here because the
        // test then sets selectedNotification as the view model would.
        compose.onNodeWithText("تخفیف ویژه").performClick()
        assertEquals(NotificationsUiEvent.NotificationClicked(offer), events.last())
        state = state.copy(selectedNotification = offer)
        compose.onNodeWithText("متن کامل تخفیف ویژه").assertExists()
        compose.onNodeWithText(context.getString(R.string.notifications_open_link)).performClick()
        assertEquals(NotificationsUiEvent.OpenSelectedNotificationLink, events.last())
        // Clearing the selection closes the detail before the bulk action is tried.
        state = state.copy(selectedNotification = null)

        // The first tap only asks for confirmation and sends no event; the event comes from the
        // confirm button.
        compose.onNodeWithText(context.getString(R.string.notifications_mark_all_read)).performClick()
        compose.onNodeWithText(context.getString(R.string.notifications_mark_all_message)).assertExists()
        compose.onNodeWithText(context.getString(R.string.notifications_mark_all_confirm)).performClick()
        assertEquals(NotificationsUiEvent.ConfirmMarkAllRead, events.last())
        // Clicked, open link and confirm make three, which shows the first mark-all tap sent
        // nothing.
        assertEquals(3, events.size)
    }
}
