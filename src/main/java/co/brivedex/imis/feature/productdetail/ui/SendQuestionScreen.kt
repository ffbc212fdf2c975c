/*
 * Shows a form where the user types a question about a product and sends it. The text field and
 * submit button read a view model's state, and each edit or tap goes back to that view model as an
 * event. The state holds the question text, whether sending is allowed, and whether a send is
 * running. One-off effects from the view model's effect stream drive snackbars and navigation:
 * success confirms and goes back, an error shows its message and stays.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionUiEffect
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionUiEvent
import co.brivedex.imis.feature.productdetail.presentation.SendQuestionViewModel

/**
 * The product id is not read from the view model state; it is attached to each Submit event
 * instead. The view model defaults to one supplied by Hilt.
 */
@Composable
internal fun SendQuestionRoute(
    productId: Int,
    onNavigateBack: () -> Unit,
    model: SendQuestionViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so every new state value recomposes the field and the button.
    val state by model.state.collectAsState()
    // The context is captured here so the success text can be resolved with getString inside the
    // effect handler rather than through stringResource.
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    CollectUiEffect(model.effect) { effect ->
        when (effect) {
            // Success shows a short confirmation and then leaves through the same callback as the
            // back arrow. ShowError uses the long snackbar and keeps the user on this screen.
            SendQuestionUiEffect.SubmittedSuccessfully -> {
                snackbar.show(context.getString(R.string.product_question_submitted))
                onNavigateBack()
            }

            is SendQuestionUiEffect.ShowError -> snackbar.showLong(effect.message)
        }
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.profile_menu_contact_us)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
            )
            // The weight of 1f makes the form fill the space between the top bar and the sticky
            // bottom bar, which keeps the button pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingLg),
            ) {
                // The field shows state.question and sends every keystroke as QuestionChanged, so
                // the text only changes once the view model updates its state.
                OutlinedTextField(
                    value = state.question,
                    onValueChange = { model.onEvent(SendQuestionUiEvent.QuestionChanged(it)) },
                    label = { Text(stringResource(R.string.product_question_label)) },
                    placeholder = { Text(stringResource(R.string.product_question_placeholder)) },
                    maxLines = 7,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ImisDimens.size160),
                )
            }

            ImisStickyBottomBar(
                verticalPadding = ImisDimens.spacingXs
            ) {
                // enabled follows state.canSend and loading follows state.isSending. Each tap
                // sends Submit with the route's productId.
                PrimaryButton(text = stringResource(R.string.product_question_submit)
                    , onClick = { model.onEvent(SendQuestionUiEvent.Submit(productId)) },
                    enabled = state.canSend,
                    loading = state.isSending,
                    modifier = Modifier.padding(ImisDimens.spacingLg))

            }
        }
    }
}
