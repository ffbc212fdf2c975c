package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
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
    val state by viewModel.state.collectAsState()
    val snackbar = LocalImisSnackbar.current
    LaunchedEffect(productId) { viewModel.load(productId) }
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is ProductQuestionsUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    ProductQuestionsScreen(
        state = state,
        onLoadMore = viewModel::loadMore,
        onAskQuestion = onAskQuestion,
        onNavigateBack = onNavigateBack,
    )
}

@Composable
fun ProductQuestionsScreen(
    state: ProductQuestionsUiState,
    onLoadMore: () -> Unit,
    onAskQuestion: () -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    val currentState = rememberUpdatedState(state)
    val loadMore by remember { derivedStateOf { shouldLoadMore(listState, currentState) } }
    LaunchedEffect(loadMore) { if (loadMore) onLoadMore() }

    Surface(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.product_tab_questions)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                when {
                    state.isLoading && state.faqs.isEmpty() -> LoadingBox(Modifier.fillMaxSize())
                    state.faqs.isEmpty() -> EmptyView(
                        title = stringResource(R.string.product_questions_empty),
                        modifier = Modifier.fillMaxSize(),
                    )
                    else -> LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                    ) {
                        items(state.faqs, key = ::productFaqKey) { faq ->
                            FaqCard(
                                faq,
                                Modifier.padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingXs),
                            )
                        }
                        if (state.isLoadingMore) {
                            item {
                                Box(Modifier.fillMaxWidth().padding(ImisDimens.spacingMd), Alignment.Center) {
                                    CircularProgressIndicator()
                                }
                            }
                        }
                    }
                }
            }
            ImisStickyBottomBar {
                PrimaryButton(
                    text = stringResource(R.string.product_question_ask),
                    onClick = onAskQuestion,
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                )
            }
        }
    }
}

/** The question, then its answer or a note that none has come yet. */
@Composable
private fun FaqCard(faq: ProductFaq, modifier: Modifier = Modifier) {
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

/** True when the last rows are in view and another page may follow and none is loading. */
private fun shouldLoadMore(listState: LazyListState, state: State<ProductQuestionsUiState>): Boolean {
    val s = state.value
    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    return s.hasMore && !s.isLoading && !s.isLoadingMore && s.faqs.isNotEmpty() &&
        lastVisible >= s.faqs.size - 2
}
