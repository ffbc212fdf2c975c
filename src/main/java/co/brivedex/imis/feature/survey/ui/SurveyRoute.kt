/*
 * Connects SurveyViewModel to SurveyScreen. It requests the survey's load when surveyId first
 * appears or changes, shows error effects as snackbars, and ends the flow on a successful
 * submission. handleSurveyAction decides whether the action button submits or moves on.
 */
package co.brivedex.imis.feature.survey.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.feature.survey.presentation.SurveyUiEffect
import co.brivedex.imis.feature.survey.presentation.SurveyUiEvent
import co.brivedex.imis.feature.survey.presentation.SurveyUiState
import co.brivedex.imis.feature.survey.presentation.SurveyViewModel

/** Survey [surveyId], question by question; a successful submission ends it with [onFinished]. */
@Composable
fun SurveyRoute(
    surveyId: Int,
    onFinished: () -> Unit,
    onBack: () -> Unit,
    viewModel: SurveyViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read here because the effect handler is not composable, so the fallback text comes from
    // context.getString rather than stringResource.
    val context = LocalContext.current
    val snackbar = LocalImisSnackbar.current
    // The view model does not load by itself.
    LaunchedEffect(surveyId) { viewModel.onEvent(SurveyUiEvent.Load(surveyId)) }
    // A blank ShowError message is replaced with survey_load_error before it reaches the snackbar.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is SurveyUiEffect.ShowError -> snackbar.show(effect.message.ifBlank { context.getString(R.string.survey_load_error) })
            // Navigating away is left to the caller's onFinished.
            SurveyUiEffect.SubmitSuccess -> onFinished()
        }
    }
    SurveyScreen(state = state, onEvent = viewModel::onEvent, onBack = onBack)
}

/** The action button's step: the last question submits, any other moves on. */
internal fun handleSurveyAction(state: SurveyUiState, onEvent: (SurveyUiEvent) -> Unit) =
    onEvent(if (state.isLastQuestion) SurveyUiEvent.Submit else SurveyUiEvent.Next)
