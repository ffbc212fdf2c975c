/*
 * Drives the notifications screen: UI events come in through onEvent, state goes out through a
 * StateFlow, and one-shot effects go out through a buffered channel. Read status is shown
 * optimistically. A single read adds the id to a local set before its request. Mark-all sets a
 * flag that covers every item while its request runs. The paged list comes from a use case and is
 * cached in the view model scope, so collectors share one paging stream.
 */
package co.brivedex.imis.feature.notifications.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.domain.usecase.GetNotificationsUseCase
import co.brivedex.imis.feature.notifications.domain.usecase.MarkAllNotificationsReadUseCase
import co.brivedex.imis.feature.notifications.domain.usecase.MarkNotificationsReadUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val markAllNotificationsReadUseCase:
    MarkAllNotificationsReadUseCase,
    private val markNotificationsReadUseCase:
    MarkNotificationsReadUseCase
) : ViewModel() {

    private val _state =
        MutableStateFlow(NotificationsUiState())

    val state = _state.asStateFlow()

    /**
     * Buffered, so effects sent while no collector is attached wait in the channel; receiveAsFlow
     * hands each effect to only one collector.
     */
    private val _effect =
        Channel<NotificationsUiEffect>(
            Channel.BUFFERED
        )

    val effect =
        _effect.receiveAsFlow()

    /**
     * Built once at construction; cachedIn keeps loaded pages across collector restarts for the
     * view model's lifetime.
     */
    val notifications =
        getNotificationsUseCase()
            .cachedIn(viewModelScope)

    fun onEvent(event: NotificationsUiEvent) {
        when (event) {
            NotificationsUiEvent.ConfirmMarkAllRead ->
                markAllRead()

            is NotificationsUiEvent.NotificationClicked ->
                openNotification(
                    event.notification
                )

            // Closing the detail leaves any local read marks in place.
            NotificationsUiEvent.DismissNotificationDetail ->
                _state.update {
                    it.copy(
                        selectedNotification = null
                    )
                }

            NotificationsUiEvent.OpenSelectedNotificationLink ->
                openSelectedLink()
        }
    }

    /**
     * While forceAllRead is set, opening a notification already counts as read, so no new local
     * ids are added during the request and restoring readIds on failure drops none.
     */
    private fun markAllRead() {
        viewModelScope.launch {
            // Kept so a failure can bring the local reads back.
            val readIds = _state.value.locallyReadIds
            // Show everything as read while the request is running
            _state.update {
                // Local ids are dropped because forceAllRead already covers every notification;
                // a failure below resets it.
                it.copy(
                    forceAllRead = true,
                    isMarkingAllRead = true,
                    locallyReadIds = persistentSetOf()
                )
            }

            when (
                val result =
                    markAllNotificationsReadUseCase()
            ) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            isMarkingAllRead = false
                        )
                    }

                    // forceAllRead stays true after success; the refresh reloads the list so it
                    // shows the server's read flags.
                    _effect.send(
                        NotificationsUiEffect
                            .RefreshNotifications
                    )
                }

                is AppResult.Failure -> {
                    // Rolls back to the state before the call, e.g. locallyReadIds {3, 7} comes
                    // back, so those two still show as read.
                    _state.update {
                        it.copy(
                            forceAllRead = false,
                            isMarkingAllRead = false,
                            locallyReadIds = readIds
                        )
                    }

                    // Uses fixed fallback text when the error has no message.
                    _effect.send(
                        NotificationsUiEffect.ShowError(
                            result.error
                                .message
                                ?: "خطا در علامت‌گذاری اعلان‌ها"
                        )
                    )

                    // Refreshes on failure too, so the list reloads from the server after the
                    // rollback.
                    _effect.send(
                        NotificationsUiEffect
                            .RefreshNotifications
                    )
                }
            }
        }
    }

    private fun openNotification(
        notification: AppNotification
    ) {
        _state.update {
            it.copy(
                selectedNotification = notification
            )
        }

        // Skips the request when the item already shows as read, e.g. the server's isRead is true
        // or a mark-all is running.
        if (!_state.value.isNotificationRead(notification)) {
            markAsRead(listOf(notification.id))
        }
    }

    private fun markAsRead(
        ids: List<Int>
    ) {
        // Guards against an empty list; openNotification always passes exactly one id.
        if (ids.isEmpty()) return

        // The local mark comes first so the item shows as read at once; the set keeps duplicate
        // ids only once.
        _state.update {
            it.copy(
                locallyReadIds =
                    (it.locallyReadIds + ids)
                        .toImmutableSet()
            )
        }

        // The call's result is not inspected, so the local mark stays whatever the request
        // returns.
        viewModelScope.launch {
            markNotificationsReadUseCase(ids)
        }
    }

    /**
     * Does nothing unless a notification is selected and it has a route; otherwise closes the
     * detail and then sends Navigate.
     */
    private fun openSelectedLink() {
        val selected =
            _state.value.selectedNotification
                ?: return

        // A notification without a route keeps the detail open.
        val route = selected.route ?: return

        // Launched because Channel.send suspends; selected and route were captured before this, so
        // clearing the selection does not change what is sent.
        viewModelScope.launch {
            _state.update {
                it.copy(
                    selectedNotification = null
                )
            }

            _effect.send(
                NotificationsUiEffect.Navigate(
                    route = route,
                    id = selected.routeId
                )
            )
        }
    }
}
