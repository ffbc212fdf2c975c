/*
 * Runs a support chat screen: it loads the conversation as soon as it is created, folds UI events
 * into one immutable state flow, and sends one-off effects (scrolling, error messages) through a
 * buffered channel. Sending first appends an optimistic local message, then calls the send use
 * case. On success the whole list is reloaded from the server; on failure the entry is marked
 * failed so RetrySend can remove and resend it. The isSending flag blocks both send and retry, so
 * only one send runs at a time.
 */
package co.brivedex.imis.feature.support.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.domain.model.ChatMessage
import co.brivedex.imis.feature.support.domain.usecase.GetChatMessagesUseCase
import co.brivedex.imis.feature.support.domain.usecase.SendChatMessageUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

@HiltViewModel
internal class ChatViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getChatMessages: GetChatMessagesUseCase,
    private val sendChatMessage: SendChatMessageUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(ChatUiState())
    val state = _state.asStateFlow()

    /**
     * With a buffered channel, effects sent before the screen collects are kept, not dropped, and
     * receiveAsFlow gives each effect to a single collector.
     */
    private val _effect = Channel<ChatUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    /**
     * Loading starts when the ViewModel is built, so the first screen needs no Load event.
     */
    init {
        load()
    }

    fun onEvent(event: ChatUiEvent) {
        when (event) {
            ChatUiEvent.Load -> load()
            is ChatUiEvent.InputChanged -> _state.update { it.copy(inputText = event.text) }
            ChatUiEvent.Send -> send()
            is ChatUiEvent.RetrySend -> retrySend(event.messageId)
            ChatUiEvent.DismissError -> _state.update { it.copy(error = null) }
            is ChatUiEvent.AttachmentSelected -> _state.update {
                it.copy(pendingAttachment = event.attachment, showAttachmentSheet = false)
            }
            ChatUiEvent.ClearAttachment -> _state.update { it.copy(pendingAttachment = null) }
            ChatUiEvent.ShowAttachmentSheet -> _state.update { it.copy(showAttachmentSheet = true) }
            ChatUiEvent.HideAttachmentSheet -> _state.update { it.copy(showAttachmentSheet = false) }
        }
    }

    private fun send() {
        // Text is trimmed before it is checked and sent, so "  hi " goes out as "hi". A
        // whitespace-only message that has an attachment is sent with empty text.
        val text = _state.value.inputText.trim()
        val attachment = _state.value.pendingAttachment
        // Returns when there is nothing to send, or when a send is already running.
        if ((text.isBlank() && attachment == null) || _state.value.isSending) return

        val filePart = attachment?.let { buildFilePart(it) }
        // A null part means the attachment could not be turned into a file part. State is left
        // untouched, so the input and the attachment stay for another try, and only an error
        // effect is sent.
        if (attachment != null && filePart == null) {
            viewModelScope.launch {
                _effect.send(ChatUiEffect.ShowError(context.getString(R.string.chat_attachment_error)))
            }
            return
        }

        dispatchSend(text, nextLocalId(), attachment, filePart)
    }

    private fun retrySend(messageId: Int) {
        val failed = _state.value.messages.firstOrNull { it.id == messageId && it.isFailed } ?: return
        if (_state.value.isSending) return

        // The failed entry is removed before dispatch, so nextLocalId is worked out from the list
        // without it and the new optimistic copy takes its place at the end.
        _state.update { s -> s.copy(messages = s.messages.filterNot { it.id == messageId }.toImmutableList()) }
        dispatchSend(failed.message, nextLocalId())
    }

    // Optimistic messages get ids below every existing one, so they never clash with server ids.
    private fun nextLocalId(): Int {
        // Ids [3, 7] give 2. An empty list gives -1. If the list already holds -1, the next id is
        // -2.
        val minId = _state.value.messages.minOfOrNull { it.id } ?: 0
        return minId - 1
    }

    private fun dispatchSend(
        text: String,
        localId: Int,
        attachment: ChatPendingAttachment? = null,
        filePart: MultipartBody.Part? = null,
    ) {
        val optimistic = ChatMessage(
            id = localId,
            message = text,
            fileName = attachment?.fileName,
            fileType = attachment?.mimeType,
            sender = "me",
            isLocal = true,
            localFileUri = attachment?.uri?.toString(),
        )

        // Clearing the input and attachment and setting isSending all happen in one atomic update,
        // before the network call starts.
        _state.update { current ->
            current.copy(
                messages = (current.messages + optimistic).toImmutableList(),
                inputText = "",
                pendingAttachment = null,
                isSending = true,
            )
        }

        viewModelScope.launch {
            // Scrolls first, so the optimistic message is visible while the request runs.
            _effect.send(ChatUiEffect.ScrollToBottom(animated = true))
            val result = sendChatMessage(text, filePart)
            when (result) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSending = false) }
                    // On success the list is replaced by the server's list, which drops the
                    // optimistic entry instead of patching it.
                    refreshAfterSend()
                }
                is AppResult.Failure -> {
                    // Only the entry with this send's localId is flagged as failed, so other
                    // messages keep their own status.
                    _state.update { current ->
                        current.copy(
                            isSending = false,
                            messages = current.messages.map { msg ->
                                if (msg.id == localId) msg.copy(isLocal = false, isFailed = true) else msg
                            }.toImmutableList(),
                        )
                    }
                    // Uses the error's own message, and falls back to the generic send error
                    // string when that is null.
                    _effect.send(
                        ChatUiEffect.ShowError(
                            result.error.message ?: context.getString(R.string.chat_send_error),
                        ),
                    )
                }
            }
        }
    }

    private fun refreshAfterSend() {
        viewModelScope.launch {
            // On success, title and avatar keep their old values when the server returns no
            // conversation. This differs from load, which overwrites them with null.
            when (val result = getChatMessages()) {
                is AppResult.Success -> {
                    val conversation = result.data.conversation
                    _state.update { current ->
                        current.copy(
                            messages = result.data.messages.toImmutableList(),
                            conversationTitle = conversation?.title ?: current.conversationTitle,
                            conversationAvatar = conversation?.avatar ?: current.conversationAvatar,
                        )
                    }
                    _effect.send(ChatUiEffect.ScrollToBottom(animated = true))
                }
                is AppResult.Failure -> {
                    // On a failed refresh, optimistic entries stay visible; only their isLocal
                    // flag is cleared.
                    _state.update { current ->
                        current.copy(
                            messages = current.messages
                                .map { if (it.isLocal) it.copy(isLocal = false) else it }
                                .toImmutableList(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the attachment through the app's content resolver and returns null when no part can be
     * built.
     */
    fun buildFilePart(attachment: ChatPendingAttachment): MultipartBody.Part? =
        buildChatMessageFilePart(context.contentResolver, attachment)

    private fun load() {
        viewModelScope.launch {
            // Marks whether this is a first load or a reload. A first load shows the full loader
            // and clears any old error; a reload shows isLoadingMore and keeps the current error.
            val hadMessages = _state.value.messages.isNotEmpty()
            _state.update {
                it.copy(
                    isLoading = !hadMessages,
                    isLoadingMore = hadMessages,
                    error = if (hadMessages) it.error else null,
                )
            }

            when (val result = getChatMessages()) {
                is AppResult.Success -> {
                    val payload = result.data
                    _state.update {
                        it.copy(
                            messages = payload.messages.toImmutableList(),
                            isLoading = false,
                            isLoadingMore = false,
                            error = null,
                            conversationTitle = payload.conversation?.title,
                            conversationAvatar = payload.conversation?.avatar,
                        )
                    }
                    if (payload.messages.isNotEmpty()) {
                        // Scrolls without animation, and only when there are messages to scroll
                        // to.
                        _effect.send(ChatUiEffect.ScrollToBottom(animated = false))
                    }
                }
                is AppResult.Failure -> {
                    val message = result.error.message ?: context.getString(R.string.chat_load_error)
                    // A load error goes into state only while the list is empty. Otherwise the
                    // existing messages stay on screen, the earlier error value is kept, and no
                    // effect is sent.
                    _state.update { current ->
                        current.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            error = if (current.messages.isEmpty()) message else current.error,
                        )
                    }
                }
            }
        }
    }
}
