/*
 * Hosts the market comment form. It reads the view model's state, turns each form callback into a
 * MarketSendCommentUiEvent and reacts to one-off effects. A successful submit shows a confirmation
 * snackbar and then goes back; an error shows its message in a long snackbar and leaves the form
 * open.
 */
package co.brivedex.imis.feature.markets.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketSendCommentViewModel
import co.brivedex.imis.feature.productdetail.ui.SendCommentForm

/** Writing a comment on [marketId]: score, title, text and anonymity; once sent it goes back. */
@Composable
fun MarketSendCommentRoute(
    marketId: Int,
    onBack: () -> Unit,
    viewModel: MarketSendCommentViewModel = hiltViewModel(),
) {
    // The form is recomposed each time the view model's state flow emits a new value.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // A single function reference is shared by every callback below, so each lambda only has to
    // wrap its value in the matching event.
    val onEvent = viewModel::onEvent
    // The context and snackbar are read in composition above so the effect handler can use them.
    // The handler runs once per effect and is not replayed like state.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            MarketSendCommentUiEffect.SubmitSuccess -> {
                // The confirmation is requested before onBack, while this route is still the one
                // on screen.
                snackbar.show(context.getString(R.string.product_comment_submitted))
                onBack()
            }
            is MarketSendCommentUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    // The product page's comment form, sending this market's events.
    SendCommentForm(
        score = state.score,
        title = state.title,
        comment = state.comment,
        isAnonymous = state.anonymousMode,
        isSending = state.isSending,
        canSend = true,
        onScore = { onEvent(MarketSendCommentUiEvent.ScoreChanged(it)) },
        onTitle = { onEvent(MarketSendCommentUiEvent.TitleChanged(it)) },
        onComment = { onEvent(MarketSendCommentUiEvent.CommentChanged(it)) },
        onToggleAnonymous = { onEvent(MarketSendCommentUiEvent.ToggleAnonymous) },
        onSubmit = { onEvent(MarketSendCommentUiEvent.Submit(marketId)) },
        onBack = onBack,
    )
}
