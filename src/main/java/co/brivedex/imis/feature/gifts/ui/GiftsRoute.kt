/*
 * Connects the gifts screen to its Hilt view model. It collects the UI state and the paged gifts,
 * and once groups arrive it preselects the group whose title matches the route's category title.
 * Events and back navigation are forwarded to the screen.
 */
package co.brivedex.imis.feature.gifts.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import co.brivedex.imis.feature.gifts.presentation.GiftsUiEvent
import co.brivedex.imis.feature.gifts.presentation.GiftsViewModel

/** The club's gifts; [initialCategoryTitle] names the group to open with and titles the page. */
@Composable
fun GiftsRoute(
    onBack: () -> Unit,
    initialCategoryTitle: String?,
    viewModel: GiftsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val gifts = viewModel.gifts.collectAsLazyPagingItems()
    // Keyed on the group list, so it runs again whenever the groups change. If the title is null
    // or matches no group, nothing is selected, because group titles are never null.
    LaunchedEffect(state.groups) {
        state.groups.firstOrNull { it.title == initialCategoryTitle }
            ?.let { viewModel.onEvent(GiftsUiEvent.GroupSelected(it.id)) }
    }
    GiftsScreen(
        state = state,
        gifts = gifts,
        title = initialCategoryTitle,
        onEvent = viewModel::onEvent,
        onBack = onBack,
    )
}

/**
 * Both helpers only pass their argument on to the given callback.
 */
internal fun selectGiftGroup(onSelect: (GiftGroup) -> Unit, group: GiftGroup) = onSelect(group)

internal fun selectGift(onSelect: (Gift) -> Unit, gift: Gift) = onSelect(gift)
