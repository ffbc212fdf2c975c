/*
 * Lets a user score a product and write a comment about it. The route reads the view model's
 * state, turns each form callback into a SendCommentUiEvent, and reacts to one-shot effects; the
 * form only draws the values it is given. Data flows one way: a tap or keystroke sends an event,
 * the view model updates its state, and the new state returns through collectAsState into the
 * form's parameters. Submit carries the product id inside its event. On success a confirmation
 * snackbar shows and the route goes back; on error a long snackbar shows and the form stays open.
 */
package co.brivedex.imis.feature.productdetail.ui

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
import co.brivedex.imis.feature.productdetail.presentation.SendCommentUiEffect
import co.brivedex.imis.feature.productdetail.presentation.SendCommentUiEvent
import co.brivedex.imis.feature.productdetail.presentation.SendCommentViewModel

/**
 * Screen for writing a comment on [productId]: a score of one to five stars, a title, the text and
 * whether to send it without the writer's name. A sent comment confirms and goes back.
 */
@Composable
fun SendCommentRoute(
    productId: Int,
    onNavigateBack: () -> Unit,
    model: SendCommentViewModel = hiltViewModel(),
) {
    // Every form value and flag below is read from this one state object.
    val state by model.state.collectAsState()
    // Kept so the effect handler can resolve the confirmation text with getString, since
    // stringResource can only be called from composable code.
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            // The confirmation is shown first and then the screen is left. The error branch does
            // not navigate, so the user keeps what they typed and can send again.
            SendCommentUiEffect.SubmittedSuccessfully -> {
                snackbar.show(context.getString(R.string.product_comment_submitted))
                onNavigateBack()
            }
            is SendCommentUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    // Each field comes from state and each change goes back as an event. The text fields therefore
    // show only what the view model has put into state.
    SendCommentForm(
        score = state.score,
        title = state.title,
        comment = state.comment,
        isAnonymous = state.isAnonymous,
        isSending = state.isSending,
        canSend = state.canSend,
        onScore = { model.onEvent(SendCommentUiEvent.ScoreChanged(it)) },
        onTitle = { model.onEvent(SendCommentUiEvent.TitleChanged(it)) },
        onComment = { model.onEvent(SendCommentUiEvent.CommentChanged(it)) },
        onToggleAnonymous = { model.onEvent(SendCommentUiEvent.ToggleAnonymous) },
        onSubmit = { model.onEvent(SendCommentUiEvent.Submit(productId)) },
        onBack = onNavigateBack,
    )
}

/**
 * The form for writing a comment, on a product or a market: a score of one to five stars, a title,
 * the text and whether to send it without the writer's name.
 */
@Composable
fun SendCommentForm(
    score: Int,
    title: String,
    comment: String,
    isAnonymous: Boolean,
    isSending: Boolean,
    canSend: Boolean,
    onScore: (Int) -> Unit,
    onTitle: (String) -> Unit,
    onComment: (String) -> Unit,
    onToggleAnonymous: () -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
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
            // weight(1f) gives this column whatever space is left between the top bar and the
            // sticky bottom bar. verticalScroll lets the fields scroll inside that space while the
            // submit button stays fixed below them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingLg),
            ) {
                Text(text = stringResource(R.string.product_comment_score_label), style = MaterialTheme.typography.titleSmall)
                // Stars up to the chosen score are lit; a tap on a star sets the score to its number.
                Row {
                    (1..5).forEach { star ->
                        IconButton(onClick = { onScore(star) }) {
                            // Example: with score 3, stars 1 to 3 get the brand orange tint and
                            // stars 4 and 5 the muted one. A score of 0 lights none of them.
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = stringResource(R.string.product_comment_star, star.toPersianString()),
                                tint = if (star <= score) ImisColors.brandOrange else ImisColors.onSurfaceVariant,
                            )
                        }
                    }
                }
                // singleLine keeps the title on one line, so pressing Enter adds no line break.
                OutlinedTextField(
                    value = title,
                    onValueChange = onTitle,
                    label = { Text(stringResource(R.string.product_comment_title_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The fixed height keeps the box one size, and maxLines 7 caps the visible lines.
                // Longer text scrolls inside the field rather than growing it.
                OutlinedTextField(
                    value = comment,
                    onValueChange = onComment,
                    label = { Text(stringResource(R.string.product_comment_text_label)) },
                    maxLines = 7,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ImisDimens.size160),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The new checked value is ignored and only a toggle is sent, so isAnonymous
                    // in the state alone decides the box.
                    Checkbox(
                        checked = isAnonymous,
                        onCheckedChange = { onToggleAnonymous() },
                    )
                    Text(text = stringResource(R.string.product_comment_anonymous), style = MaterialTheme.typography.bodyMedium)
                }
            }
            ImisStickyBottomBar(verticalPadding = ImisDimens.spacingXs) {
                // The button is enabled only by canSend from the state, and the form adds no check
                // of its own. isSending is passed as the button's loading flag.
                PrimaryButton(
                    text = stringResource(R.string.product_comment_submit),
                    onClick = onSubmit,
                    enabled = canSend,
                    loading = isSending,
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                )
            }
        }
    }
}
