package co.brivedex.imis.feature.markets.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentViewModel

/** Writing a comment on [marketId]: score, title, text and anonymity; once sent it goes back. */
@Composable
fun MarketSendCommentRoute(
    marketId: Int,
    onBack: () -> Unit,
    viewModel: MarketSendCommentViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    val onEvent = viewModel::onEvent
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            MarketSendCommentUiEffect.SubmitSuccess -> {
                snackbar.show(context.getString(R.string.product_comment_submitted))
                onBack()
            }
            is MarketSendCommentUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.product_comment_write)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingLg),
            ) {
                Text(stringResource(R.string.product_comment_score_label), style = MaterialTheme.typography.titleSmall)
                Row {
                    (1..5).forEach { star ->
                        IconButton(onClick = { onEvent(MarketSendCommentUiEvent.ScoreChanged(star)) }) {
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = stringResource(R.string.product_comment_star, star.toPersianString()),
                                tint = if (star <= state.score) ImisColors.brandOrange else ImisColors.onSurfaceVariant,
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = state.title,
                    onValueChange = { onEvent(MarketSendCommentUiEvent.TitleChanged(it)) },
                    label = { Text(stringResource(R.string.product_comment_title_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = state.comment,
                    onValueChange = { onEvent(MarketSendCommentUiEvent.CommentChanged(it)) },
                    label = { Text(stringResource(R.string.product_comment_text_label)) },
                    maxLines = 7,
                    modifier = Modifier.fillMaxWidth().height(ImisDimens.size160),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = state.anonymousMode, onCheckedChange = { onEvent(MarketSendCommentUiEvent.ToggleAnonymous) })
                    Text(stringResource(R.string.product_comment_anonymous), style = MaterialTheme.typography.bodyMedium)
                }
            }
            ImisStickyBottomBar(verticalPadding = ImisDimens.spacingXs) {
                PrimaryButton(
                    text = stringResource(R.string.product_comment_submit),
                    onClick = { onEvent(MarketSendCommentUiEvent.Submit(marketId)) },
                    loading = state.isSending,
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                )
            }
        }
    }
}
