/*
 * Shows the support chat and collects its attachments. ChatRoute reads ChatViewModel's state and
 * one-shot effects: errors go to the snackbar and scroll requests move the list. It also wires
 * three system pickers, and every URI they return goes through pendingAttachment into
 * ChatUiEvent.AttachmentSelected. ChatScreen, ChatInput and ChatBubble only read ChatUiState and
 * report each user action as a ChatUiEvent, so outside the view model only the camera target and
 * the list position are kept. The camera path needs its steps in order: a cache file is created,
 * its URI remembered, the camera launched, and the URI forwarded only once the photo is saved.
 */
package co.brivedex.imis.feature.support.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.support.domain.model.ChatMessage
import co.brivedex.imis.feature.support.presentation.ChatPendingAttachment
import co.brivedex.imis.feature.support.presentation.ChatUiEffect
import co.brivedex.imis.feature.support.presentation.ChatUiEvent
import co.brivedex.imis.feature.support.presentation.ChatUiState
import co.brivedex.imis.feature.support.presentation.ChatViewModel
import java.io.File

/** The sender the server and the local copies give the user's own messages. */
private const val OWN_SENDER = "me"

/**
 * The chat with support. Attachments come from the system pickers: the gallery, the camera (a
 * photo saved in the app's cache) or any file. Errors go to the shell's snackbar.
 */
@Composable
internal fun ChatRoute(
    onBack: () -> Unit,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a screen in the background does
    // not recompose on state changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // Held here rather than inside ChatScreen so the ScrollToBottom effect below scrolls the same
    // list the screen draws.
    val listState = rememberLazyListState()
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ChatUiEffect.ShowError -> snackbar.show(effect.message)
            // The spacer after the last message is the list's last item.
            is ChatUiEffect.ScrollToBottom -> {
                // Reads the flow's current value, which is the latest list even before the
                // composed state catches up. With five messages the items are indexes 0 to 4 plus
                // the trailing spacer at 5, so index 5 brings the true end into view.
                val end = viewModel.state.value.messages.size
                if (effect.animated) listState.animateScrollToItem(end) else listState.scrollToItem(end)
            }
        }
    }

    // Shared by all three pickers, so a gallery image, a camera photo and a file all become the
    // same kind of pending attachment, with name and type read from their provider when picked.
    val onPicked: (Uri) -> Unit = { uri -> viewModel.onEvent(ChatUiEvent.AttachmentSelected(pendingAttachment(context, uri))) }
    // The picker returns null when the user backs out, and ?.let drops that case so no attachment
    // is selected.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { it?.let(onPicked) }
    val file = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(onPicked) }
    // TakePicture reports only whether it saved, not where, so the target URI must be kept here;
    // rememberSaveable keeps it if the activity is recreated while the camera app is in front.
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    // saved is false when the user cancels or the camera fails, and then nothing is attached.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) cameraUri?.let(onPicked)
    }
    // A device without an app for the picker gets a message instead of a crash.
    val onPickerMissing = { snackbar.show(context.getString(R.string.chat_attachment_error)) }
    // Bundles the three launches so ChatScreen starts pickers through plain callbacks and never
    // touches launchers or the camera file.
    val pickers = ChatAttachmentPickerActions(
        launchGallery = {
            try {
                // ImageOnly limits the system photo picker to images, so videos cannot be chosen
                // here.
                gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } catch (e: ActivityNotFoundException) {
                onPickerMissing()
            }
        },
        launchCamera = {
            val uri = newCameraPhotoUri(context)
            cameraUri = uri
            try {
                // cameraUri is set just above, before the launch, so the result callback can find
                // the file; if no camera app exists the URI stays stored but no result arrives.
                camera.launch(uri)
            } catch (e: ActivityNotFoundException) {
                onPickerMissing()
            }
        },
        launchFile = {
            try {
                // The wildcard type lets GetContent offer files of any kind; pendingAttachment
                // later decides from the reported type whether it is an image.
                file.launch("*/*")
            } catch (e: ActivityNotFoundException) {
                onPickerMissing()
            }
        },
    )
    // Only the state, the event sink and the picker callbacks reach ChatScreen, so it can be drawn
    // without a view model.
    ChatScreen(state = state, onEvent = viewModel::onEvent, pickers = pickers, onBack = onBack, listState = listState)
}

/** Name and type of a picked file, as its provider reports them. */
private fun pendingAttachment(context: Context, uri: Uri): ChatPendingAttachment {
    val resolver = context.contentResolver
    // getType gives null when the provider reports no type; isImage is then false and the file
    // shows by its name.
    val mimeType = resolver.getType(uri)
    // Any exception from the query, or an empty cursor, falls back to the URI's last path segment
    // and then to the literal name file. A provider with no display name for a URI ending in
    // photo_1.jpg gives photo_1.jpg.
    val name = runCatching {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull() ?: uri.lastPathSegment ?: "file"
    // isImage is true for image/png or image/jpeg and false for application/pdf or a null type.
    return ChatPendingAttachment(uri = uri, fileName = name, mimeType = mimeType, isImage = mimeType?.startsWith("image/") == true)
}

/** A new file in the cache's chat folder for the camera to write, shared through the FileProvider. */
private fun newCameraPhotoUri(context: Context): Uri {
    // The millisecond timestamp gives successive shots distinct files, so a new photo does not
    // replace one still pending.
    val file = File(context.cacheDir, "chat/photo_${System.currentTimeMillis()}.jpg")
    // The chat folder is created on first use; mkdirs returns false when it already exists, and
    // that result is ignored.
    file.parentFile?.mkdirs()
    // The authority must match a FileProvider declared for the app whose paths cover this cache
    // folder, otherwise getUriForFile throws IllegalArgumentException. The content URI lets the
    // camera app write the file without direct access to the cache.
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}

/**
 * Keying by id keeps each bubble's composition and the scroll position stable as messages are
 * added or retried; ids must be unique in the list, since LazyColumn rejects duplicate keys.
 */
private fun chatMessageKey(message: ChatMessage): Any = message.id

/**
 * Two content types, own and support messages, so composition reuse only recycles a bubble into
 * one with the same alignment.
 */
private fun chatMessageContentType(message: ChatMessage): Any = message.sender == OWN_SENDER

/**
 * The conversation, newest at the bottom, over the input row. A failed message offers a retry;
 * the attachment waiting to be sent shows above the input with a button that removes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatScreen(
    state: ChatUiState,
    onEvent: (ChatUiEvent) -> Unit,
    pickers: ChatAttachmentPickerActions,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
) {
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The avatar and its spacer appear only when the conversation has one, so
                        // otherwise the title starts flush.
                        state.conversationAvatar?.let { avatar ->
                            ImisAsyncImage(
                                model = avatar,
                                contentDescription = null,
                                modifier = Modifier.size(ImisDimens.iconButtonSm).clip(CircleShape),
                            )
                            Spacer(Modifier.width(ImisDimens.spacingSm))
                        }
                        // Falls back to the generic support chat label when the state has no
                        // title.
                        textContent(state.conversationTitle ?: stringResource(R.string.support_chat))
                    }
                },
                navigationIcon = { IconButton(onClick = onBack) { backButton() } },
            )
        },
        bottomBar = { ChatInput(state, onEvent) },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Loading wins over everything, even with messages present. The full-screen error
            // shows only when there is nothing to list, so an error after a successful load keeps
            // the conversation visible.
            when {
                state.isLoading -> LoadingBox(Modifier.fillMaxSize())
                state.error != null && state.messages.isEmpty() ->
                    ErrorView(state.error, onRetry = { onEvent(ChatUiEvent.Load) }, modifier = Modifier.fillMaxSize())
                else -> LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                ) {
                    // Retry carries the message id, so the view model resends that one message.
                    items(state.messages, key = ::chatMessageKey, contentType = ::chatMessageContentType) { message ->
                        ChatBubble(message, onRetry = { onEvent(ChatUiEvent.RetrySend(message.id)) })
                    }
                    // The trailing spacer sits at index messages.size, the index ScrollToBottom
                    // scrolls to, and keeps the last bubble off the input row.
                    item { spacerItem() }
                }
            }
        }
    }

    // The sheet is driven by state.showAttachmentSheet, so it opens and closes only through
    // events.
    if (state.showAttachmentSheet) {
        ModalBottomSheet(onDismissRequest = { onEvent(ChatUiEvent.HideAttachmentSheet) }) {
            Column(Modifier.padding(bottom = ImisDimens.spacing2xl)) {
                // Each option first asks the view model to hide the sheet and then launches its
                // picker, so the sheet is already closing when the picker opens.
                AttachmentOption({ galleryAttachmentLabel() }, { chatIcon() }) {
                    onEvent(ChatUiEvent.HideAttachmentSheet)
                    pickers.launchGallery()
                }
                AttachmentOption({ cameraAttachmentLabel() }, { copyIcon() }) {
                    onEvent(ChatUiEvent.HideAttachmentSheet)
                    pickers.launchCamera()
                }
                AttachmentOption({ fileAttachmentLabel() }, { attachIcon() }) {
                    onEvent(ChatUiEvent.HideAttachmentSheet)
                    pickers.launchFile()
                }
            }
        }
    }
}

/**
 * The whole list row is the click target, not just the label.
 */
@Composable
private fun AttachmentOption(label: @Composable () -> Unit, icon: @Composable () -> Unit, onClick: () -> Unit) {
    ListItem(
        headlineContent = label,
        leadingContent = icon,
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** The pending attachment, if any, over the attach button, the text field and send. */
@Composable
private fun ChatInput(state: ChatUiState, onEvent: (ChatUiEvent) -> Unit) {
    // imePadding lifts the input row above the soft keyboard while it is open.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ImisColors.surfaceWhite)
            .imePadding()
            .padding(horizontal = ImisDimens.spacingSm, vertical = ImisDimens.spacingXs),
    ) {
        // Shown only while an attachment waits. The name is one ellipsized line, so a long file
        // name cannot push out the remove button.
        state.pendingAttachment?.let { attachment ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                attachIcon()
                Spacer(Modifier.width(ImisDimens.spacingXs))
                Text(
                    text = attachment.fileName,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Removal goes through the view model, which owns the pending attachment.
                IconButton(onClick = { onEvent(ChatUiEvent.ClearAttachment) }) { closeButton() }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onEvent(ChatUiEvent.ShowAttachmentSheet) }) { attachButton() }
            // The field grows to four lines and scrolls after that. Every keystroke goes back as
            // InputChanged, so inputText in the state is the only copy of the text.
            OutlinedTextField(
                value = state.inputText,
                onValueChange = { onEvent(ChatUiEvent.InputChanged(it)) },
                modifier = Modifier.weight(1f),
                placeholder = { chatInputPlaceholder() },
                maxLines = 4,
            )
            // Send is enabled by text that is not only whitespace or by an attachment, and never
            // while a send is running. Three spaces with no attachment leave it disabled; an
            // attachment with empty text enables it.
            IconButton(
                onClick = { onEvent(ChatUiEvent.Send) },
                enabled = !state.isSending && (state.inputText.isNotBlank() || state.pendingAttachment != null),
            ) {
                Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.chat_send), tint = ImisColors.brand)
            }
        }
    }
}

/**
 * One message: the user's own at the end side in the brand colour, support's at the start. An
 * image attachment shows as a picture, any other file by its name.
 */
@Composable
private fun ChatBubble(message: ChatMessage, onRetry: () -> Unit) {
    // The sender decides side and colour; any sender other than OWN_SENDER is drawn as support.
    val own = message.sender == OWN_SENDER
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingMd),
        horizontalAlignment = if (own) Alignment.End else Alignment.Start,
    ) {
        // The bubble is capped in width and only as wide as its content; the full-width outer
        // column supplies the alignment.
        Column(
            modifier = Modifier
                .widthIn(max = ImisDimens.size280)
                .clip(RoundedCornerShape(ImisDimens.radiusMd))
                .background(if (own) ImisColors.statePrimaryContainer else ImisColors.surfaceWhite)
                .padding(ImisDimens.spacingSm),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
        ) {
            // An attachment is drawn only when fileName is set; its type, not its name, decides
            // between picture and file row.
            message.fileName?.let { fileName ->
                if (message.fileType?.startsWith("image/") == true) {
                    // The local URI is used when present; otherwise fileName itself is the image
                    // source.
                    ImisAsyncImage(
                        model = message.localFileUri ?: fileName,
                        contentDescription = null,
                        modifier = Modifier
                            .size(ImisDimens.size160)
                            .clip(RoundedCornerShape(ImisDimens.radiusSm)),
                    )
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        attachIcon()
                        // Shows only the part after the last slash: uploads/chat/report.pdf
                        // becomes report.pdf, and a name without a slash stays whole.
                        Text(
                            text = fileName.substringAfterLast('/'),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // Blank text is skipped, so a message with only an attachment has no empty line under
            // the picture.
            if (message.message.isNotBlank()) {
                Text(message.message, style = MaterialTheme.typography.bodyMedium, color = ImisColors.textBody)
            }
        }
        // A failed message shows the error and retry even if it is also local. A local message
        // that has not failed shows the small loading mark under the bubble.
        if (message.isFailed) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.chat_send_error),
                    style = MaterialTheme.typography.bodySmall,
                    color = ImisColors.stateError,
                )
                TextButton(onClick = onRetry) { Text(stringResource(R.string.error_retry)) }
            }
        } else if (message.isLocal) {
            Spacer(Modifier.height(ImisDimens.spacingXs))
            LoadingBox(Modifier.size(ImisDimens.iconXs), shape = CircleShape)
        }
    }
}

/**
 * One ellipsized line, so a long conversation title cannot wrap the top bar.
 */
@Composable
private fun textContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun LazyItemScope.spacerItem() {
    Spacer(Modifier.height(ImisDimens.spacingSm))
}

/**
 * Unlike attachIcon, this icon carries a content description, because it is the attach button's
 * only content.
 */
@Composable
private fun attachButton() {
    Icon(ImisIcons.attach(), stringResource(R.string.chat_attach), tint = ImisColors.brand)
}

@Composable
private fun closeButton() {
    Icon(
        ImisIcons.Close,
        stringResource(R.string.common_close),
        Modifier.size(ImisDimens.iconMd),
        tint = ImisColors.onSurfaceVariant,
    )
}

@Composable
private fun chatInputPlaceholder() {
    Text(stringResource(R.string.chat_input_placeholder), color = ImisColors.onSurfaceVariant)
}

@Composable
private fun galleryAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_gallery))
}

@Composable
private fun cameraAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_camera))
}

@Composable
private fun fileAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_file))
}

@Composable
private fun attachIcon() {
    Icon(ImisIcons.attach(), null, tint = ImisColors.brand)
}

@Composable
private fun copyIcon() {
    Icon(painterResource(R.drawable.ic_copy), null, tint = ImisColors.brand)
}

@Composable
private fun chatIcon() {
    Icon(painterResource(R.drawable.ic_chat), null, tint = ImisColors.brand)
}

@Composable
private fun backButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}
