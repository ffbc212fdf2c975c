package co.brivedex.imis.feature.startup.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.config.domain.AppMarketLink
import co.brivedex.imis.core.config.domain.SplashContent
import co.brivedex.imis.core.config.domain.StartupDestination
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.feature.startup.R
import co.brivedex.imis.feature.startup.presentation.StartupAction
import co.brivedex.imis.feature.startup.presentation.StartupSideEffect
import co.brivedex.imis.feature.startup.presentation.StartupState
import co.brivedex.imis.feature.startup.presentation.StartupViewModel
import coil3.compose.AsyncImage

/**
 * The first screen: it waits for the config, then hands over to Home or sign-in, or stays for an
 * update, maintenance or an error.
 */
@Composable
fun StartupRoute(
    onReleaseSystemSplash: () -> Unit,
    onHome: () -> Unit,
    onAuthRequired: () -> Unit,
    viewModel: StartupViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                StartupSideEffect.ReleaseSystemSplash -> onReleaseSystemSplash()
                StartupSideEffect.NavigateHome -> onHome()
                StartupSideEffect.NavigateAuthRequired -> onAuthRequired()
                StartupSideEffect.ExitApp -> (context as? Activity)?.finish()
                StartupSideEffect.OpenUnknownSourcesSettings -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:${context.packageName}"),
                        ),
                    )
                }
                is StartupSideEffect.ShowMessage ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                is StartupSideEffect.OpenUpdateUrl -> runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                }
            }
        }
    }
    StartupScreen(state, viewModel::onAction)
}

@Composable
fun StartupScreen(state: StartupState, onAction: (StartupAction) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ImisColors.splashBackground),
        contentAlignment = Alignment.Center,
    ) {
        when (val destination = state.destination) {
            is StartupDestination.Maintenance -> StartupMessage(
                title = stringResource(R.string.maintenance_title),
                message = destination.message ?: stringResource(R.string.maintenance_message),
                icon = Icons.Filled.Build,
                actionLabel = stringResource(R.string.startup_retry),
                onAction = { onAction(StartupAction.Retry) },
            )
            is StartupDestination.AppUpdate -> {
                StartupSplash(state)
                UpdateSheet(destination, state, onAction)
            }
            else -> if (state.errorMessage != null && !state.loading) {
                StartupMessage(
                    title = stringResource(R.string.startup_default_error),
                    message = state.errorMessage,
                    icon = Icons.Filled.Warning,
                    actionLabel = stringResource(R.string.startup_retry),
                    onAction = { onAction(StartupAction.Retry) },
                )
            } else {
                StartupSplash(state)
            }
        }
    }
}

/** The in-app splash when the config has one, else a loading indicator. */
@Composable
private fun StartupSplash(state: StartupState) {
    val url = when (val content = state.config?.splash?.takeIf { it.showsInAppSplash() }?.resolveContent()) {
        is SplashContent.Gif -> content.url
        is SplashContent.Cover -> content.url
        null -> null
    }
    if (url != null) {
        AsyncImage(
            model = url,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
    } else {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = ImisColors.brand)
            Spacer(Modifier.height(ImisDimens.spacingMd))
            Text(stringResource(R.string.startup_loading), color = ImisColors.textBodyMuted)
        }
    }
}

@Composable
private fun StartupMessage(
    title: String,
    message: String,
    icon: ImageVector,
    actionLabel: String,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(ImisDimens.spacing2xl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, tint = ImisColors.brand, modifier = Modifier.size(ImisDimens.size80))
        Spacer(Modifier.height(ImisDimens.spacingLg))
        Text(title, style = MaterialTheme.typography.titleLarge, color = ImisColors.textH1, textAlign = TextAlign.Center)
        Spacer(Modifier.height(ImisDimens.spacingSm))
        Text(message, color = ImisColors.textBodyMuted, textAlign = TextAlign.Center)
        Spacer(Modifier.height(ImisDimens.spacingXl))
        Button(onClick = onAction) { Text(actionLabel) }
    }
}

/**
 * A mandatory update cannot be swiped away; asking to leave it closes the app. An optional one
 * is dismissed like "later".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UpdateSheet(update: StartupDestination.AppUpdate, state: StartupState, onAction: (StartupAction) -> Unit) {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden || !update.mandatory },
    )
    ModalBottomSheet(
        onDismissRequest = {
            onAction(if (update.mandatory) StartupAction.ExitApp else StartupAction.DismissOptionalUpdate)
        },
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(if (update.mandatory) R.string.force_update_title else R.string.optional_update_title),
                    style = MaterialTheme.typography.titleLarge,
                    color = ImisColors.textH1,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    stringResource(if (update.mandatory) R.string.update_badge_mandatory else R.string.update_badge_optional),
                    color = if (update.mandatory) ImisColors.stateError else ImisColors.brand,
                )
            }
            Text(
                stringResource(if (update.mandatory) R.string.force_update_message else R.string.optional_update_message),
                color = ImisColors.textBodyMuted,
            )
            update.changelog?.takeIf { it.isNotBlank() }?.let {
                Text(stringResource(R.string.update_changelog_title), color = ImisColors.textH1)
                Text(it, color = ImisColors.textBodyMuted)
            }
            if (state.downloading) {
                Text(stringResource(R.string.update_downloading, state.downloadProgress))
                LinearProgressIndicator(
                    progress = { state.downloadProgress / 100f },
                    modifier = Modifier.fillMaxWidth(),
                    color = ImisColors.brand,
                )
                OutlinedButton(onClick = { onAction(StartupAction.CancelDownload) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.update_cancel_download))
                }
            } else if (!update.directApkUrl.isNullOrBlank()) {
                state.downloadError?.let { Text(it, color = ImisColors.stateError) }
                Button(onClick = { onAction(StartupAction.DownloadApk) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.update_download_install))
                }
                if (update.marketLinks.isNotEmpty()) Text(stringResource(R.string.update_or_from_store), color = ImisColors.textBodyMuted)
            }
            MarketLinks(update.marketLinks, onAction)
            if (update.directApkUrl.isNullOrBlank() && update.marketLinks.isEmpty()) {
                Button(onClick = { onAction(StartupAction.OpenFallbackUpdateUrl) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(if (update.mandatory) R.string.force_update_action else R.string.update_open))
                }
            }
            if (!update.mandatory) {
                Row {
                    TextButton(onClick = { onAction(StartupAction.DismissOptionalUpdate) }) {
                        Text(stringResource(R.string.update_later))
                    }
                    TextButton(onClick = { onAction(StartupAction.DontShowOptionalUpdateAgain) }) {
                        Text(stringResource(R.string.update_dont_show_again))
                    }
                }
            }
        }
    }
}

@Composable
private fun MarketLinks(links: List<AppMarketLink>, onAction: (StartupAction) -> Unit) {
    links.forEach { link ->
        OutlinedButton(onClick = { onAction(StartupAction.OpenMarketLink(link.marketLink)) }, modifier = Modifier.fillMaxWidth()) {
            Text(link.title ?: stringResource(R.string.update_open_store))
        }
    }
}
