/*
 * Renders a page loaded as HTML, or its loading and error states. With content present it hands
 * everything, top bar included, to the shared ImisHtmlContentScreen and returns. Otherwise it
 * builds its own scaffold with the same title and back action.
 */
package co.brivedex.imis.feature.support.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisHtmlContentScreen
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.feature.support.presentation.HtmlContentUiState

/**
 * A page loaded as HTML (about, rules). Once there is content it shows in the shared HTML page;
 * until then a spinner, or the error with [onRetry] when loading failed.
 */
@Composable
fun HtmlContentScreen(
    title: String,
    state: HtmlContentUiState,
    onRetry: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whitespace-only HTML counts as no content, so it falls through to the spinner or the error.
    if (state.html.isNotBlank()) {
        ImisHtmlContentScreen(title = title, htmlContent = state.html, onNavigateBack = onBackClick, modifier = modifier)
        // The early return keeps the fallback scaffold below from being composed as well as the
        // page.
        return
    }
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            ImisTopAppBar(
                title = { textContent(title) },
                navigationIcon = { IconButton(onClick = onBackClick) { backButton() } },
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Nothing to show and not loading: the load failed (with or without a message).
            if (state.isLoading) {
                LoadingBox(Modifier.fillMaxSize())
            } else {
                // When the state carries no message, the generic page-load error is shown; what
                // retry does is left to the caller's onRetry.
                ErrorView(
                    message = state.error ?: stringResource(R.string.support_page_load_error),
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * One ellipsized line, so a long page title cannot wrap the top bar.
 */
@Composable
private fun textContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun backButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}
