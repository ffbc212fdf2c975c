package co.brivedex.imis.feature.profile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.config.domain.ProfileItem
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.profile.presentation.ProfileUiEffect
import co.brivedex.imis.feature.profile.presentation.ProfileUiEvent
import co.brivedex.imis.feature.profile.presentation.ProfileUiState
import co.brivedex.imis.feature.profile.presentation.ProfileViewModel

/**
 * The profile tab. Each menu item of the config opens its screen through the callback its type
 * names; items of other types are not shown. [onLogin] also follows a logout.
 */
@Composable
fun ProfileRoute(
    onLogin: () -> Unit,
    onEditProfile: () -> Unit,
    onAddresses: () -> Unit,
    onWallet: () -> Unit,
    onOrders: () -> Unit,
    onFavorites: () -> Unit,
    onPreorder: () -> Unit,
    onNotifications: () -> Unit,
    onSupport: () -> Unit,
    onAbout: () -> Unit,
    onRules: () -> Unit,
    onContact: () -> Unit,
    onIntroduce: () -> Unit,
    onBlog: () -> Unit,
    onSurvey: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            ProfileUiEffect.NavigateToLogin -> onLogin()
            ProfileUiEffect.PhotoUpdated -> snackbar.show(context.getString(R.string.profile_photo_updated))
            ProfileUiEffect.ShowSaveSuccess -> snackbar.show(context.getString(R.string.profile_saved))
            is ProfileUiEffect.ShowError -> if (effect.message.isNotBlank()) snackbar.show(effect.message)
        }
    }
    val picker = rememberAvatarPicker { viewModel.onEvent(ProfileUiEvent.UpdatePhoto(it)) }
    ProfileScreen(
        state = state,
        onEvent = viewModel::onEvent,
        picker = picker,
        actionOf = { item ->
            when (item.type.lowercase()) {
                "profile", "edit_profile" -> onEditProfile
                "address", "addresses" -> onAddresses
                "wallet" -> onWallet
                "orders" -> onOrders
                "favorites", "favorite", "favorite_market" -> onFavorites
                "preorder", "preorders" -> onPreorder
                "notifications", "announcements" -> onNotifications
                "support" -> onSupport
                "about", "about_us" -> onAbout
                "rules", "rule" -> onRules
                "contact_us", "contact" -> onContact
                "introducing_friends", "introduce" -> onIntroduce
                "blog" -> onBlog
                "survey" -> onSurvey
                else -> null
            }
        },
    )
}

/**
 * The user's card (photo, names, inline edit of names and email) over the menu and logout; when
 * signed out, a login button in place of the card and logout.
 */
@Composable
fun ProfileScreen(
    state: ProfileUiState,
    onEvent: (ProfileUiEvent) -> Unit,
    picker: AvatarPickerActions,
    actionOf: (ProfileItem) -> (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    var showPhotoSheet by remember { mutableStateOf(false) }
    Scaffold(
        modifier = modifier,
        topBar = { ImisTopAppBar(title = { Text(stringResource(R.string.profile_title)) }) },
    ) { padding ->
        if (state.isLoading && state.user == null) {
            LoadingBox(Modifier.fillMaxSize().padding(padding))
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            val user = state.user
            if (user == null) {
                signedOutCard(state.errorMessage) { onEvent(ProfileUiEvent.Login) }
            } else {
                userCard(user, state, onEvent, onPhotoClick = { showPhotoSheet = true })
            }
            state.profileItems.forEach { item ->
                val action = actionOf(item) ?: return@forEach
                HorizontalDivider()
                menuRow(item.title ?: item.type, onClick = action)
            }
            if (user != null) {
                HorizontalDivider()
                menuRow(stringResource(R.string.profile_logout), color = ImisColors.stateError) { onEvent(ProfileUiEvent.Logout) }
            }
        }
    }
    if (showPhotoSheet) photoSheet(picker, onDismiss = { showPhotoSheet = false })
}

@Composable
private fun signedOutCard(message: String?, onLogin: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message ?: stringResource(R.string.profile_login_hint), color = ImisColors.onSurfaceVariant)
        PrimaryButton(text = stringResource(R.string.profile_login), onClick = onLogin, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
private fun userCard(user: User, state: ProfileUiState, onEvent: (ProfileUiEvent) -> Unit, onPhotoClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(ImisDimens.spacingLg), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)) {
            Box(Modifier.size(ImisDimens.size64).clip(CircleShape).clickable(onClick = onPhotoClick), contentAlignment = Alignment.Center) {
                ImisAsyncImage(user.imageUrl, stringResource(R.string.profile_photo_title), Modifier.fillMaxSize())
                if (state.isUpdatingPhoto) CircularProgressIndicator(color = ImisColors.brand)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    listOfNotNull(user.firstName, user.lastName).joinToString(" ").ifBlank { user.mobile },
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = ImisColors.textH1,
                )
                Text(user.mobile, color = ImisColors.onSurfaceVariant)
            }
            IconButton(onClick = { onEvent(ProfileUiEvent.ToggleEdit) }) {
                Icon(Icons.Filled.Edit, stringResource(R.string.profile_edit), tint = ImisColors.brand)
            }
        }
        if (state.isEditing) {
            profileField(state.firstName, R.string.profile_first_name) { onEvent(ProfileUiEvent.FirstNameChanged(it)) }
            profileField(state.lastName, R.string.profile_last_name) { onEvent(ProfileUiEvent.LastNameChanged(it)) }
            profileField(state.email, R.string.profile_email, KeyboardType.Email) { onEvent(ProfileUiEvent.EmailChanged(it)) }
            PrimaryButton(
                text = stringResource(R.string.profile_save),
                onClick = { onEvent(ProfileUiEvent.Save) },
                modifier = Modifier.fillMaxWidth(),
                loading = state.isSaving,
            )
        }
    }
}

/** A one-line labelled text field of the profile forms. */
@Composable
internal fun profileField(
    value: String,
    label: Int,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun menuRow(text: String, color: androidx.compose.ui.graphics.Color = ImisColors.textH1, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(ImisDimens.spacingLg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f), color = color, style = MaterialTheme.typography.bodyLarge)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = ImisColors.onSurfaceVariant)
    }
}

/** Where the new photo comes from: the photo picker or the camera. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun photoSheet(picker: AvatarPickerActions, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = ImisColors.surfaceWhite) {
        Column(Modifier.navigationBarsPadding()) {
            Text(
                stringResource(R.string.profile_photo_title),
                Modifier.padding(horizontal = ImisDimens.spacingLg),
                style = MaterialTheme.typography.titleMedium,
            )
            actionsContent(
                onGallery = { onDismiss(); picker.launchGallery() },
                onCamera = { onDismiss(); picker.launchCamera() },
            )
        }
    }
}

@Composable
private fun ColumnScope.actionsContent(onGallery: () -> Unit, onCamera: () -> Unit) {
    menuRow(stringResource(R.string.profile_photo_gallery), onClick = onGallery)
    menuRow(stringResource(R.string.profile_photo_camera), onClick = onCamera)
}
