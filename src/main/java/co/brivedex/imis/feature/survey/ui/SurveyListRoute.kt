/*
 * Renders the survey list. The route collects SurveyListViewModel's state and hands it, with load
 * as retry, to a stateless SurveyListScreen. That screen chooses between a spinner, an error, an
 * empty message and a list of cards. Tapping a card reports the survey id through onOpenSurvey.
 */
package co.brivedex.imis.feature.survey.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.presentation.SurveyListUiState
import co.brivedex.imis.feature.survey.presentation.SurveyListViewModel

/**
 * Keys list items by survey id so items keep their identity when the list changes; Compose lazy
 * lists throw if two items share a key, so ids must be unique.
 */
private fun surveyCategoryKey(survey: SurveyCategory): Any = survey.id

/** The surveys; tapping one opens it. */
@Composable
fun SurveyListRoute(
    onOpenSurvey: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: SurveyListViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so the screen stops updating while it is below started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    SurveyListScreen(state, onOpenSurvey, onBack, onRetry = viewModel::load)
}

@Composable
fun SurveyListScreen(
    state: SurveyListUiState,
    onOpenSurvey: (Int) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.survey_title)) },
                navigationIcon = { IconButton(onClick = onBack) { backIconContent() } },
            )
        },
    ) { innerPadding ->
        val contentModifier = Modifier.fillMaxSize().padding(innerPadding)
        // Order matters: surveys already loaded always win, so a reload or a failed retry over a
        // non-empty list keeps showing the list.
        when {
            // The spinner appears only when there is nothing yet to show; once surveys are loaded,
            // isLoading changes nothing on screen.
            state.isLoading && state.surveys.isEmpty() -> LoadingBox(contentModifier)
            // The view model stores an empty string when a failure has no message, and ifBlank
            // swaps it for survey_load_error; for example, error = "" with no surveys shows the
            // default text.
            state.error != null && state.surveys.isEmpty() ->
                ErrorView(state.error.ifBlank { stringResource(R.string.survey_load_error) }, onRetry, contentModifier)
            // Reached when nothing is loading, there is no error, and the server returned no
            // surveys.
            state.surveys.isEmpty() -> EmptyView(stringResource(R.string.survey_list_empty), modifier = contentModifier)
            else -> LazyColumn(
                modifier = contentModifier,
                contentPadding = PaddingValues(ImisDimens.spacingMd),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                items(state.surveys, key = ::surveyCategoryKey) { survey ->
                    Card(
                        onClick = { onOpenSurvey(survey.id) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(ImisDimens.radiusMd),
                        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
                    ) {
                        // Each card stacks the title and, only when present, the description.
                        Column(Modifier.padding(ImisDimens.spacingMd), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs)) {
                            Text(survey.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = ImisColors.textH1)
                            // A null description adds no line, but an empty one still adds an
                            // empty Text.
                            survey.description?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = ImisColors.textBody) }
                        }
                    }
                }
            }
        }
    }
}
