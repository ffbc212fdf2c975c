/*
 * Shows the support's contact details and a contact form on two tabs. ContactUsRoute connects
 * ContactUsViewModel to ContactUsScreen: state drives the screen, ShowError effects go to the
 * snackbar, and the document picker turns a chosen image into a FileSelected event carrying its
 * URI, type and name. Field edits, subject choice and dismissals travel as ContactUsUiEvent, but
 * submitting calls submitWithFile directly and hands it the content resolver. Only the selected
 * tab and the menu's open flag are kept in composition; every value and error shown comes from
 * ContactUsUiState. openPhone and openLink are internal, so other screens in the package use them
 * too.
 */
package co.brivedex.imis.feature.support.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.support.domain.model.ContactInfo
import co.brivedex.imis.feature.support.presentation.ContactUsUiEffect
import co.brivedex.imis.feature.support.presentation.ContactUsUiEvent
import co.brivedex.imis.feature.support.presentation.ContactUsUiState
import co.brivedex.imis.feature.support.presentation.ContactUsViewModel

/**
 * Contact us: the support's contact details and the message form. The form's image comes from the
 * system file picker; submitting sends it along (submitWithFile). Errors go to the shell's
 * snackbar.
 */
@Composable
fun ContactUsRoute(
    onBack: () -> Unit,
    viewModel: ContactUsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ContactUsUiEffect.ShowError -> snackbar.show(effect.message)
            // The success dialog follows the state's sendSuccess.
            ContactUsUiEffect.SendSuccess -> Unit
        }
    }
    // OpenDocument returns null when the user cancels, and then no event is sent; otherwise the
    // type and display name are read at once.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            val resolver = context.contentResolver
            // getType and displayName can both be null, and the view model receives them
            // unchanged.
            viewModel.onEvent(ContactUsUiEvent.FileSelected(it, resolver.getType(it), displayName(context, it)))
        }
    }
    // The picker offers only JPEG and PNG files. Phone and link taps go through the helpers below,
    // which ignore a missing handler app.
    ContactUsScreen(
        state = state,
        onEvent = viewModel::onEvent,
        onSubmit = { viewModel.submitWithFile(context.contentResolver) },
        onPickFile = { filePicker.launch(arrayOf("image/jpeg", "image/png")) },
        onOpenPhone = { openPhone(context, it) },
        onOpenLink = { openLink(context, it) },
        onBack = onBack,
    )
}

/** The picked file's name as its provider reports it, else the last segment of [uri]. */
private fun displayName(context: Context, uri: Uri): String? = runCatching {
    // An exception from the query or an empty cursor falls back to the URI's last path segment.
    // Unlike the chat's picker there is no fixed default name, so the result can be null.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }
}.getOrNull() ?: uri.lastPathSegment

/** Opens the dialer with [phone]; nothing happens on a device without one. */
internal fun openPhone(context: Context, phone: String) {
    // ACTION_DIAL only fills in the number, so no call permission is needed; runCatching swallows
    // ActivityNotFoundException and anything else startActivity throws.
    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
}

/** Opens [url] (a web or mailto address) in the app that handles it, if there is one. */
internal fun openLink(context: Context, url: String) {
    // Any failure, such as no app for the scheme, is swallowed without feedback to the user.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** The info tab and the form tab under one bar; the success dialog over both. */
@Composable
fun ContactUsScreen(
    state: ContactUsUiState,
    onEvent: (ContactUsUiEvent) -> Unit,
    onSubmit: () -> Unit,
    onPickFile: () -> Unit,
    onOpenPhone: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tab index 0 is the info tab and 1 the form; rememberSaveable keeps the choice across
    // recreation, while the form's values live in the view model.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            ImisTopAppBar(
                title = { contactTitle() },
                navigationIcon = { IconButton(onClick = onBack) { backButton() } },
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            PrimaryTabRow(selectedTabIndex = selectedTab, containerColor = ImisColors.surfaceWhite) {
                Tab(selected = selectedTab == 0, onClick = { selectedTab = 0 }, text = { infoTabTitle() })
                Tab(selected = selectedTab == 1, onClick = { selectedTab = 1 }, text = { formTabTitle() })
            }
            // Only the selected tab is composed, so switching tabs drops the other tab's scroll
            // position and open menu.
            if (selectedTab == 0) {
                InfoTab(state, onEvent, onOpenPhone, onOpenLink)
            } else {
                FormTab(state, onEvent, onSubmit, onPickFile)
            }
        }
    }

    // The dialog stays up as long as state.sendSuccess is true; both a tap outside and the close
    // button send DismissSuccess.
    if (state.sendSuccess) {
        val dismiss = { onEvent(ContactUsUiEvent.DismissSuccess) }
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.common_close)) } },
            text = { Text(stringResource(R.string.contact_send_success)) },
        )
    }
}

@Composable
private fun InfoTab(
    state: ContactUsUiState,
    onEvent: (ContactUsUiEvent) -> Unit,
    onOpenPhone: (String) -> Unit,
    onOpenLink: (String) -> Unit,
) {
    val info = state.info
    Box(Modifier.fillMaxSize()) {
        // Loading is checked first, and the error shows only when no info exists yet, so a failed
        // refresh keeps old details visible. Not loading, with neither info nor an error, leaves
        // the box empty.
        when {
            state.isLoadingInfo -> LoadingBox(Modifier.fillMaxSize())
            state.infoError != null && info == null ->
                ErrorView(state.infoError, onRetry = { onEvent(ContactUsUiEvent.LoadInfo) }, modifier = Modifier.fillMaxSize())
            info != null -> ContactInfoContent(info, onOpenPhone, onOpenLink)
        }
    }
}

/** The details the server gives; a phone opens the dialer and an email the mail app. */
@Composable
private fun ContactInfoContent(info: ContactInfo, onOpenPhone: (String) -> Unit, onOpenLink: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = ImisDimens.spacingMd),
    ) {
        // Blank strings count as missing. The description shows only under a title, so a
        // description without a title is not displayed.
        info.title?.takeIf { it.isNotBlank() }?.let { title ->
            Column(Modifier.padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm)) {
                primaryTextContent(title)
                info.description?.takeIf { it.isNotBlank() }?.let { secondaryTextContent(it) }
            }
        }
        // Tapping the phone opens the dialer through onOpenPhone with the number exactly as given.
        info.phone?.takeIf { it.isNotBlank() }?.let { phone ->
            ContactInfoRow(Icons.Filled.Phone, phone) { onOpenPhone(phone) }
        }
        // The email becomes a mailto link, so onOpenLink hands it to a mail app.
        info.email?.takeIf { it.isNotBlank() }?.let { email ->
            ContactInfoRow(Icons.Filled.Email, email) { onOpenLink("mailto:$email") }
        }
        // The address row gets no handler, so it is not clickable.
        info.address?.takeIf { it.isNotBlank() }?.let { address ->
            ContactInfoRow(Icons.Filled.LocationOn, address, onClick = null)
        }
        // fromHtml turns the server's HTML into styled text for a plain Text, with no web view.
        info.htmlContent?.takeIf { it.isNotBlank() }?.let { html ->
            Text(
                text = AnnotatedString.fromHtml(html),
                modifier = Modifier.padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                style = MaterialTheme.typography.bodyMedium,
                color = ImisColors.textBody,
            )
        }
    }
}

/**
 * clickable is added only when there is a handler, so rows without one get no ripple or click
 * semantics.
 */
@Composable
private fun ContactInfoRow(icon: ImageVector, text: String, onClick: (() -> Unit)?) {
    ListItem(
        headlineContent = { primaryTextContent(text) },
        leadingContent = { Icon(icon, contentDescription = null, tint = ImisColors.brand) },
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
    )
}

@Composable
private fun primaryTextContent(text: String) {
    Text(text, style = MaterialTheme.typography.bodyLarge, color = ImisColors.textH2)
}

@Composable
private fun secondaryTextContent(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = ImisColors.onSurfaceVariant)
}

/**
 * The form. Field errors show once a submit was refused (showValidationErrors); the file error as
 * soon as a file is refused.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormTab(
    state: ContactUsUiState,
    onEvent: (ContactUsUiEvent) -> Unit,
    onSubmit: () -> Unit,
    onPickFile: () -> Unit,
) {
    // Field errors wait for this flag: the is*Valid values are read on every recomposition but
    // stay hidden until a submit was refused.
    val showErrors = state.showValidationErrors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = ImisDimens.screenPaddingHorizontal, vertical = ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        OutlinedTextField(
            value = state.firstName,
            onValueChange = { onEvent(ContactUsUiEvent.FirstNameChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { firstNameField() },
            singleLine = true,
        )
        OutlinedTextField(
            value = state.lastName,
            onValueChange = { onEvent(ContactUsUiEvent.LastNameChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { lastNameField() },
            singleLine = true,
        )
        // The email's red outline and its message appear together, and only once showErrors is on.
        OutlinedTextField(
            value = state.email,
            onValueChange = { onEvent(ContactUsUiEvent.EmailChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { emailField() },
            singleLine = true,
            isError = showErrors && !state.isEmailValid,
            supportingText = if (showErrors && !state.isEmailValid) ({ emailInvalidMessage() }) else null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        OutlinedTextField(
            value = state.phone,
            onValueChange = { onEvent(ContactUsUiEvent.PhoneChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { mobileField() },
            singleLine = true,
            isError = showErrors && !state.isPhoneValid,
            supportingText = when {
                // With errors shown, an empty or whitespace-only phone gets the required message
                // and any other invalid one the invalid message; a valid phone, or errors not yet
                // shown, gives no text.
                !showErrors || state.isPhoneValid -> null
                state.phone.isBlank() -> ({ mobileRequiredMessage() })
                else -> ({ mobileInvalidMessage() })
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        // Plain remember, not saveable, so the menu closes on recreation. The state object itself
        // is passed on, so the helpers below can change it.
        val subjectsExpanded = remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = subjectsExpanded.value,
            onExpandedChange = { toggleMenu(subjectsExpanded) },
        ) {
            subjectDropdown(state, subjectsExpanded.value, subjectsExpanded, onEvent)
        }
        // The counter shows the current length against ContactUsUiState.MESSAGE_MAX_LENGTH, for
        // example 12 after twelve characters. This field does not cut the text; its error flag
        // comes from isMessageValid.
        OutlinedTextField(
            value = state.message,
            onValueChange = { onEvent(ContactUsUiEvent.MessageChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { messageField() },
            minLines = 3,
            isError = showErrors && !state.isMessageValid,
            supportingText = {
                Text(stringResource(R.string.contact_form_message_counter, state.message.length, ContactUsUiState.MESSAGE_MAX_LENGTH))
            },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The button's label becomes the chosen file's name when the state has one, on a
            // single line.
            OutlinedButton(onClick = onPickFile, modifier = Modifier.weight(1f)) {
                Icon(ImisIcons.attach(), contentDescription = null, tint = ImisColors.brand)
                Spacer(Modifier.width(ImisDimens.spacingXs))
                Text(state.attachedFileName ?: stringResource(R.string.contact_form_attach), maxLines = 1)
            }
            // The clear button appears only with a chosen file, and it clears the file by sending
            // FileSelected with all three values null.
            if (state.attachedFileUri != null) {
                IconButton(onClick = { onEvent(ContactUsUiEvent.FileSelected(null, null, null)) }) {
                    Icon(ImisIcons.Close, stringResource(R.string.common_close), tint = ImisColors.onSurfaceVariant)
                }
            }
        }
        // The file error does not wait for showErrors; it shows as soon as the state holds one.
        state.fileError?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, color = ImisColors.stateError)
        }
        // Disabled and showing progress while a send is running, so a second submit cannot start.
        PrimaryButton(
            text = stringResource(R.string.contact_form_submit),
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isSending,
            loading = state.isSending,
        )
    }
}

/** The subject picker inside its dropdown box: the config's subjects, one chosen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.subjectDropdown(
    state: ContactUsUiState,
    expanded: Boolean,
    expandedState: MutableState<Boolean>,
    onEvent: (ContactUsUiEvent) -> Unit,
) {
    // The subject error follows the same rule as the other fields: hidden until
    // showValidationErrors is set.
    val showError = state.showValidationErrors && !state.isSubjectValid
    // A read-only field that ignores edits; PrimaryNotEditable makes the whole field the anchor
    // that opens the menu.
    OutlinedTextField(
        value = state.selectedSubject,
        onValueChange = {},
        readOnly = true,
        modifier = Modifier
            .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
            .fillMaxWidth(),
        label = { topicField() },
        isError = showError,
        supportingText = if (showError) ({ topicRequiredMessage() }) else null,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
    )
    // Tapping outside closes the menu without changing the subject.
    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { collapseMenu(expandedState) }) {
        // One item per configured subject; choosing one sends SubjectSelected and then closes the
        // menu.
        state.subjectOptions.forEach { subject ->
            DropdownMenuItem(
                text = { Text(subject) },
                onClick = {
                    onEvent(ContactUsUiEvent.SubjectSelected(subject))
                    collapseMenu(expandedState)
                },
            )
        }
    }
}

private fun collapseMenu(expanded: MutableState<Boolean>) {
    expanded.value = false
}

/**
 * Flips the flag and ignores the value ExposedDropdownMenuBox passes to onExpandedChange.
 */
private fun toggleMenu(expanded: MutableState<Boolean>) {
    expanded.value = !expanded.value
}

@Composable
private fun backButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}

@Composable
private fun firstNameField() {
    Text(stringResource(R.string.contact_form_first_name))
}

@Composable
private fun lastNameField() {
    Text(stringResource(R.string.contact_form_last_name))
}

@Composable
private fun mobileField() {
    Text(stringResource(R.string.contact_form_mobile))
}

@Composable
private fun topicRequiredMessage() {
    Text(stringResource(R.string.contact_form_topic_required))
}

@Composable
private fun messageField() {
    Text(stringResource(R.string.contact_form_message))
}

@Composable
private fun contactTitle() {
    Text(stringResource(R.string.contact_title))
}

@Composable
private fun infoTabTitle() {
    Text(stringResource(R.string.contact_tab_info))
}

@Composable
private fun formTabTitle() {
    Text(stringResource(R.string.contact_tab_form))
}

@Composable
private fun topicField() {
    Text(stringResource(R.string.contact_form_topic))
}

@Composable
private fun mobileRequiredMessage() {
    Text(stringResource(R.string.validation_iran_mobile_required))
}

@Composable
private fun mobileInvalidMessage() {
    Text(stringResource(R.string.validation_iran_mobile_invalid))
}

@Composable
private fun emailField() {
    Text(stringResource(R.string.contact_form_email))
}

@Composable
private fun emailInvalidMessage() {
    Text(stringResource(R.string.contact_form_email_invalid))
}
