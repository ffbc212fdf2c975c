/*
 * Shows the support menu with rows for FAQs, chat and, when a phone is configured, a call to
 * support. Taps do not navigate directly: SupportScreen sends SupportUiEvent values, and
 * SupportRoute acts on the view model's answering effects by calling onOpenFaqs, onOpenChat or
 * openPhone, which is defined with the contact-us screen. The back button exists only when a
 * caller passes onBack.
 */
package co.brivedex.imis.feature.support.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.support.presentation.SupportUiEffect
import co.brivedex.imis.feature.support.presentation.SupportUiEvent
import co.brivedex.imis.feature.support.presentation.SupportUiState
import co.brivedex.imis.feature.support.presentation.SupportViewModel

@Composable
private fun backButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}

@Composable
private fun supportTitle() {
    Text(stringResource(R.string.support_title))
}

/**
 * The support menu: FAQs and chat open through [onOpenFaqs] and [onOpenChat], the call row opens
 * the dialer with the config's support phone. [onBack] is null where the screen offers no back.
 */
@Composable
fun SupportRoute(
    onOpenFaqs: () -> Unit,
    onOpenChat: () -> Unit,
    onBack: (() -> Unit)? = null,
    viewModel: SupportViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Navigation runs only through these effects, so a tap has no visible result until the view
    // model emits one. DialPhone uses openPhone, which does nothing on a device without a dialer.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            SupportUiEffect.OpenFaqs -> onOpenFaqs()
            SupportUiEffect.OpenChat -> onOpenChat()
            is SupportUiEffect.DialPhone -> openPhone(context, effect.phone)
        }
    }
    SupportScreen(state = state, onEvent = viewModel::onEvent, onBack = onBack)
}

/**
 * icon takes precedence over painter; with neither, the row starts with the spacer only.
 */
@Composable
private fun SupportItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    painter: Painter? = null
) {
    // clickable comes before padding, so the padded area is part of the click target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = ImisDimens.spacingLg,
                vertical = ImisDimens.spacingLg
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.spacing2xl),
                tint = ImisColors.brand
            )
        } else if (painter != null) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.spacing2xl),
                tint = ImisColors.brand
            )
        }
        Spacer(modifier = Modifier.width(ImisDimens.spacingMd))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // Trailing indicator icon
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = ImisColors.onSurfaceVariant
        )
    }
}

/**
 * Draws the menu from SupportUiState; only the call row depends on the state.
 */
@Composable
fun SupportScreen(
    state: SupportUiState,
    onEvent: (SupportUiEvent) -> Unit,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.support_title)) },
                navigationIcon = {
                    onBack?.let {
                        // Shown only when onBack is set; with null the navigation slot stays
                        // empty.
                        IconButton(onClick = it) {
                            Icon(
                                painter = painterResource(R.drawable.ic_back),
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                // Each row only reports an event; the route turns the view model's effect into
                // navigation.
                SupportItem(
                    text = stringResource(R.string.support_faqs),
                    onClick = { onEvent(SupportUiEvent.NavigateToFaqs) },
                    icon = Icons.Filled.Info
                )
                HorizontalDivider()
                SupportItem(
                    text = stringResource(R.string.support_chat),
                    onClick = { onEvent(SupportUiEvent.NavigateToChat) },
                    painter = painterResource(R.drawable.ic_chat)
                )

                // The call row and its divider appear only for a non-blank phone, and the divider
                // comes first, so the list never ends with a divider.
                state.supportPhone?.let {
                    if (it.isNotBlank()) {
                        HorizontalDivider()
                        // The label is the support_call string formatted with the number.
                        SupportItem(
                            text = stringResource(R.string.support_call, it),
                            onClick = { onEvent(SupportUiEvent.CallSupport) },
                            icon = Icons.Filled.Phone
                        )
                    }
                }
            }
        }
    }
}
