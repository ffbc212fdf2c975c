/*
 * Shows the notifications list together with the route that feeds it. NotificationsRoute collects
 * state and paged notifications from the view model and handles its effects. NotificationsScreen
 * draws the top bar, the list through NotificationsContent, the mark-all confirmation and the
 * detail sheet for state.selectedNotification. Every user action becomes a NotificationsUiEvent,
 * and each item's read look is taken from state.isNotificationRead.
 */
package co.brivedex.imis.feature.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiEffect
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiEvent
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiState
import co.brivedex.imis.feature.notifications.presentation.NotificationsViewModel

/**
 * The notifications list: errors go to the shell's snackbar, a followed link to
 * [onNavigateFromNotification] and a finished mark-all to a reload of the list.
 */
@Composable
fun NotificationsRoute(
    onNavigateFromNotification: (String, Int?) -> Unit,
    onBack: () -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, unlike
    // the plain collectAsState used by the markets routes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The same paging items object is used by the effect handler below, which refreshes it.
    val notifications = viewModel.notifications.collectAsLazyPagingItems()
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is NotificationsUiEffect.ShowError -> snackbar.show(effect.message)
            is NotificationsUiEffect.Navigate -> onNavigateFromNotification(effect.route, effect.id)
            // Refreshing reloads the paged list from the start, so the items drawn after mark-all
            // come from a fresh load.
            NotificationsUiEffect.RefreshNotifications -> notifications.refresh()
        }
    }
    NotificationsScreen(
        state = state,
        notifications = notifications,
        onEvent = viewModel::onEvent,
        onBack = onBack,
    )
}

/**
 * Marking all as read asks first; the question lives only in this screen. The opened notification
 * shows in a sheet, with its link when it has one.
 */
@Composable
fun NotificationsScreen(
    state: NotificationsUiState,
    notifications: LazyPagingItems<AppNotification>,
    onEvent: (NotificationsUiEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The confirmation flag lives here rather than in view-model state, and rememberSaveable keeps
    // the sheet open across configuration changes.
    var showMarkAllConfirm by rememberSaveable { mutableStateOf(false) }

    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.notifications_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                    }
                },
                actions = {
                    if (notifications.itemCount > 0) {
                        // The mark-all action appears only once at least one item is loaded. It is
                        // disabled while isMarkingAllRead, so a second request cannot be started
                        // from here.
                        TextButton(
                            onClick = { showMarkAllConfirm = true },
                            enabled = !state.isMarkingAllRead,
                        ) {
                            Text(stringResource(R.string.notifications_mark_all_read), color = ImisColors.brand)
                        }
                    }
                },
            )
        },
    ) { innerPadding ->
        NotificationsContent(
            state = state,
            notifications = notifications,
            onEvent = onEvent,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        )
    }

    // Both choices close the sheet locally first; only confirm sends ConfirmMarkAllRead.
    if (showMarkAllConfirm) {
        ImisConfirmBottomSheet(
            title = stringResource(R.string.notifications_mark_all_title),
            message = stringResource(R.string.notifications_mark_all_message),
            confirmText = stringResource(R.string.notifications_mark_all_confirm),
            dismissText = stringResource(R.string.notifications_mark_all_cancel),
            onConfirm = {
                showMarkAllConfirm = false
                onEvent(NotificationsUiEvent.ConfirmMarkAllRead)
            },
            onDismiss = { showMarkAllConfirm = false },
        )
    }

    // The detail sheet is driven by state. It shows while selectedNotification is non-null and
    // closes only when DismissNotificationDetail clears it.
    state.selectedNotification?.let { selected ->
        NotificationDetailSheet(
            notification = selected,
            onOpenLink = { onEvent(NotificationsUiEvent.OpenSelectedNotificationLink) },
            onDismiss = { onEvent(NotificationsUiEvent.DismissNotificationDetail) },
        )
    }
}

/** A first load shows a spinner, a failed one its message with a retry, an empty one a note. */
@Composable
private fun NotificationsContent(
    state: NotificationsUiState,
    notifications: LazyPagingItems<AppNotification>,
    onEvent: (NotificationsUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val refresh = notifications.loadState.refresh
    when {
        // Loaded items take priority. A refresh that is loading or failed while items exist keeps
        // the list on screen, and the spinner or error appear only when the list is empty.
        notifications.itemCount > 0 -> LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // No key is given, so rows are identified by position, and a null placeholder draws
            // nothing.
            items(count = notifications.itemCount) { index ->
                notifications[index]?.let { notification ->
                    NotificationItem(
                        notification = notification,
                        isRead = state.isNotificationRead(notification),
                        onClick = { onEvent(NotificationsUiEvent.NotificationClicked(notification)) },
                    )
                }
            }
        }

        refresh is LoadState.Loading -> LoadingBox(modifier)

        // A failure without a message shows empty message text next to the retry button.
        refresh is LoadState.Error -> ErrorView(
            message = refresh.error.message.orEmpty(),
            onRetry = notifications::retry,
            modifier = modifier,
        )

        else -> EmptyView(
            title = stringResource(R.string.notifications_empty),
            modifier = modifier,
        )
    }
}

/** One notification: its title, bold with a dot while unread, and its brief and date below. */
@Composable
private fun NotificationItem(
    notification: AppNotification,
    isRead: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card is the click target.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        NotificationItemContent(notification, isRead)
    }
}

/**
 * Drawn inside the Card's column content, which is why it has a ColumnScope receiver.
 */
@Composable
private fun ColumnScope.NotificationItemContent(notification: AppNotification, isRead: Boolean) {
    Row(
        modifier = Modifier.padding(ImisDimens.spacingMd),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        // weight(1f) leaves room on the right for the unread dot.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
            // The title is kept to one line, with longer titles ending in an ellipsis. Bold marks
            // an unread item.
            Text(
                text = notification.listTitle,
                color = ImisColors.textH1,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The brief is shown only when it adds something: blank briefs and briefs equal to the
            // title are skipped. For example, a title "Sale" with brief "Sale" shows just the
            // title.
            notification.brief?.takeIf { it.isNotBlank() && it != notification.listTitle }?.let {
                Text(
                    text = it,
                    color = ImisColors.textBody,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // createdAt is shown as the raw string, without any date formatting here.
            notification.createdAt?.let {
                Text(text = it, color = ImisColors.textCaption, style = MaterialTheme.typography.labelSmall)
            }
        }
        if (!isRead) {
            // The text is read outside the semantics block because stringResource is composable
            // and the semantics lambda is not.
            val unread = stringResource(R.string.notifications_unread)
            // A small brand-coloured dot. Its content description lets screen readers announce the
            // unread state that the bold title shows visually.
            Box(
                modifier = Modifier
                    .padding(top = ImisDimens.spacingXs)
                    .size(ImisDimens.spacingSm)
                    .clip(CircleShape)
                    .background(ImisColors.brand)
                    .semantics { contentDescription = unread },
            )
        }
    }
}

/** The opened notification in full; its link button shows only when it has a route. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NotificationDetailSheet(
    notification: AppNotification,
    onOpenLink: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once. A dismiss request only calls onDismiss,
    // and the sheet leaves when state clears the selection.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ImisColors.surfaceWhite,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        ) {
            // Uses the same listTitle as the list row, but without a line limit.
            Text(
                text = notification.listTitle,
                color = ImisColors.textH1,
                style = MaterialTheme.typography.titleMedium,
            )
            // The image is drawn at a 2:1 aspect ratio, so across the full sheet width it is half
            // as tall as it is wide.
            notification.imageUrl?.let {
                ImisAsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2f)
                        .clip(RoundedCornerShape(ImisDimens.radiusMd)),
                )
            }
            (notification.description ?: notification.brief)?.let {
                // The description is preferred, and the brief is used only when the description is
                // null, not when it is blank.
                Text(text = it, color = ImisColors.textBody, style = MaterialTheme.typography.bodyMedium)
            }
            notification.createdAt?.let {
                Text(text = it, color = ImisColors.textCaption, style = MaterialTheme.typography.labelSmall)
            }
            // The button depends only on route being non-null. Tapping it sends
            // OpenSelectedNotificationLink without arguments, so the event relies on
            // selectedNotification still being set.
            if (notification.route != null) {
                PrimaryButton(
                    text = stringResource(R.string.notifications_open_link),
                    onClick = onOpenLink,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
