/*
 * Draws one survey question at a time from SurveyUiState and turns every user action into a
 * SurveyUiEvent. With no current question it shows either an error with retry or a spinner.
 * Otherwise it shows progress, the question, an answer field chosen by the question type, and an
 * action button. The button's label and the event it sends both follow isLastQuestion, through
 * handleSurveyAction.
 */
package co.brivedex.imis.feature.survey.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.feature.survey.domain.model.SurveyQuestion
import co.brivedex.imis.feature.survey.presentation.SurveyUiEvent
import co.brivedex.imis.feature.survey.presentation.SurveyUiState

/**
 * Shared with SurveyListScreen's top bar; the icon is auto-mirrored, so it points the right way in
 * right-to-left layouts.
 */
@Composable
internal fun backIconContent() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}

/**
 * Keeps the question title style in one place.
 */
@Composable
private fun textContent(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = ImisColors.textH1)
}

/** The current question and its answer; the button goes on only while the answer is valid. */
@Composable
fun SurveyScreen(
    state: SurveyUiState,
    onEvent: (SurveyUiEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        containerColor = ImisColors.surfaceWhite,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.survey_title)) },
                navigationIcon = { IconButton(onClick = onBack) { backIconContent() } },
            )
        },
    ) { innerPadding ->
        val contentModifier = Modifier.fillMaxSize().padding(innerPadding)
        val question = state.currentQuestion
        // An error replaces the page only while there is no question; once a question is shown,
        // state.error does not change this screen.
        when {
            // Retry sends Load with the id the state holds, and a blank error falls back to
            // survey_load_error.
            question == null && state.error != null -> ErrorView(
                state.error.ifBlank { stringResource(R.string.survey_load_error) },
                onRetry = { onEvent(SurveyUiEvent.Load(state.surveyId)) },
                modifier = contentModifier,
            )
            // No question and no error is treated as still loading.
            question == null -> LoadingBox(contentModifier)
            else -> Column(
                modifier = contentModifier.padding(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
            ) {
                // currentPage counts from zero, so page 0 of 5 questions shows 1 and 5, both
                // formatted through toPersianNumberString.
                Text(
                    stringResource(
                        R.string.survey_progress,
                        (state.currentPage + 1).toPersianNumberString(),
                        state.totalQuestions.toPersianNumberString(),
                    ),
                    style = MaterialTheme.typography.labelMedium,
                    color = ImisColors.textCaption,
                )
                textContent(question.title)
                // Every change is sent with the question id, so each answer stays tied to the
                // question it was given for.
                SurveyAnswerField(question, state.currentAnswer) { onEvent(SurveyUiEvent.AnswerSelected(question.id, it)) }
                // Takes the leftover height, so the button sits at the bottom of the full-size
                // column.
                Spacer(Modifier.weight(1f))
                // Disabled until isAnswerValid, and shows progress while isSubmitting. The label
                // switches to submit on the last question, matching what handleSurveyAction sends.
                PrimaryButton(
                    text = stringResource(if (state.isLastQuestion) R.string.survey_submit else R.string.survey_next),
                    onClick = { handleSurveyAction(state, onEvent) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.isAnswerValid,
                    loading = state.isSubmitting,
                )
            }
        }
    }
}

/** A dropdown question picks one of its options; any other is answered in free text. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SurveyAnswerField(question: SurveyQuestion, answer: String, onAnswer: (String) -> Unit) {
    // Any type other than dropdown, null included, gets a text field; textarea opens four lines
    // tall, every other type one line.
    if (question.type != "dropdown") {
        OutlinedTextField(
            value = answer,
            onValueChange = onAnswer,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.survey_answer_hint)) },
            minLines = if (question.type == "textarea") 4 else 1,
        )
        // The early return keeps the dropdown code for dropdown questions only.
        return
    }
    // Keyed by question id, so moving to another dropdown question starts with the menu closed.
    var expanded by remember(question.id) { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // Read-only with an empty change handler, so the shown value changes only by choosing an
        // option, which calls onAnswer.
        OutlinedTextField(
            value = answer,
            onValueChange = {},
            readOnly = true,
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
            label = { Text(stringResource(R.string.survey_choose)) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        // Tapping outside closes the menu without changing the answer.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Options appear in server order; choosing one sends it and closes the menu.
            question.options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        onAnswer(option)
                        expanded = false
                    },
                )
            }
        }
    }
}
