/*
 * Shows frequently asked questions as an accordion list. FaqsRoute collects FaqsViewModel's state
 * and hands it, with the event sink, to FaqsScreen, which shows a spinner, an error or the list.
 * The open answer is recorded in state.expandedFaqId rather than in the items, so at most one
 * answer shows. A tap only sends ToggleFaq with the question's id, and the view model decides what
 * opens.
 */
package co.brivedex.imis.feature.support.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.feature.support.domain.model.Faq
import co.brivedex.imis.feature.support.presentation.FaqsUiEvent
import co.brivedex.imis.feature.support.presentation.FaqsUiState
import co.brivedex.imis.feature.support.presentation.FaqsViewModel

@Composable
private fun backButton() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}

@Composable
private fun faqsTitle() {
    Text(stringResource(R.string.faqs_title))
}

/** The FAQs, loaded when the screen opens. */
@Composable
fun FaqsRoute(
    onBack: () -> Unit,
    viewModel: FaqsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    FaqsScreen(state = state, onEvent = viewModel::onEvent, onBack = onBack)
}

/**
 * Keys by id, so ids must be unique, and an open row keeps its composition when the list reloads.
 */
private fun faqItemKey(faq: Faq): Any = faq.id

/** The questions as an accordion: tapping one opens its answer and closes the open one. */
@Composable
fun FaqsScreen(
    state: FaqsUiState,
    onEvent: (FaqsUiEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            ImisTopAppBar(
                title = { faqsTitle() },
                navigationIcon = { IconButton(onClick = onBack) { backButton() } },
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            when {
                // The spinner and the error replace only an empty list; a reload or a failed
                // refresh over existing questions keeps the list on screen.
                state.isLoading && state.faqs.isEmpty() -> LoadingBox(Modifier.fillMaxSize())
                state.error != null && state.faqs.isEmpty() ->
                    ErrorView(state.error, onRetry = { onEvent(FaqsUiEvent.Load) }, modifier = Modifier.fillMaxSize())
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // expanded compares each id with the single expandedFaqId, so opening one
                    // question closes any other on screen.
                    items(state.faqs, key = ::faqItemKey) { faq ->
                        faqItem(
                            faq = faq,
                            expanded = faq.id == state.expandedFaqId,
                            onClick = { onEvent(FaqsUiEvent.ToggleFaq(faq.id)) },
                        )
                        // A divider follows every question, including the last.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/** One question; its answer shows below it while [expanded]. */
@Composable
private fun faqItem(faq: Faq, expanded: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole block, question and answer, is the click target, so tapping an open answer also
    // sends the toggle.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = faq.question,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                color = ImisColors.textH2,
            )
            // The arrow points up while open and down while closed; it is decorative and has no
            // description.
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = ImisColors.onSurfaceVariant,
            )
        }
        // AnimatedVisibility animates the answer in and out rather than swapping it at once.
        AnimatedVisibility(visible = expanded) {
            Text(
                text = faq.answer,
                modifier = Modifier.padding(top = ImisDimens.spacingSm),
                style = MaterialTheme.typography.bodyMedium,
                color = ImisColors.textBody,
            )
        }
    }
}
