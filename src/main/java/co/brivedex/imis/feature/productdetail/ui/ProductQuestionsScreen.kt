/*
 * Shows a product's questions and answers. The route collects the view model's state, starts
 * loading for the product id, and turns error effects into long snackbars. The stateless screen
 * passes that state to the shared paged list, along with question texts, row keys and cards.
 * Requests for the next page go from the list's onLoadMore to the view model's loadMore. Asking a
 * question and going back only call back to the caller.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.productdetail.domain.model.ProductFaq
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsUiEffect
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsUiState
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsViewModel

/** The questions of [productId] with their answers, paged as the list nears its end. */
@Composable
fun ProductQuestionsRoute(
    productId: Int,
    onAskQuestion: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: ProductQuestionsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the route whenever the view model publishes a new state, and the
    // delegate reads the current value.
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    // Keyed on productId, so load runs when the route enters composition and again only if the id
    // changes, not on each recomposition.
    LaunchedEffect(productId) { viewModel.load(productId) }
    // Each ShowError effect becomes exactly one long snackbar with its message.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ProductQuestionsUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    // Only the load-more callback goes to the view model. Asking a question and going back are
    // handed straight to the caller's navigation.
    ProductQuestionsScreen(
        state = state,
        onLoadMore = viewModel::loadMore,
        onAskQuestion = onAskQuestion,
        onNavigateBack = onNavigateBack,
    )
}

/**
 * Holds no view model, only state and callbacks. The list gets the faqs plus flags for the first
 * load, a next-page load and whether more pages remain.
 */
@Composable
fun ProductQuestionsScreen(
    state: ProductQuestionsUiState,
    onLoadMore: () -> Unit,
    onAskQuestion: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda draws each row. The list supplies a modifier for every card, which
    // FaqCard applies to its Card.
    ProductPagedList(
        title = stringResource(R.string.product_tab_questions),
        items = state.faqs,
        isLoading = state.isLoading,
        isLoadingMore = state.isLoadingMore,
        hasMore = state.hasMore,
        emptyText = stringResource(R.string.product_questions_empty),
        actionText = stringResource(R.string.product_question_ask),
        key = ::productFaqKey,
        onLoadMore = onLoadMore,
        onAction = onAskQuestion,
        onNavigateBack = onNavigateBack,
        modifier = modifier,
    ) { faq, cardModifier -> FaqCard(faq, cardModifier) }
}

/** The question, then its answer or a note that none has come yet. */
@Composable
private fun FaqCard(faq: ProductFaq, modifier: Modifier = Modifier) {
    // A white card raised by the extra-small spacing value used as its elevation.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Column(
            modifier = Modifier.padding(ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            Text(text = faq.question, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            HorizontalDivider()
            // A blank answer, including one of only spaces, counts as unanswered. It shows the
            // no-answer note in the smaller, muted style instead.
            if (faq.answer.isNotBlank()) {
                Text(text = faq.answer, style = MaterialTheme.typography.bodyMedium)
            } else {
                Text(
                    text = stringResource(R.string.product_question_no_answer),
                    color = ImisColors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** Key of a question row: its id. */
internal fun productFaqKey(faq: ProductFaq): Any = faq.id
