/*
 * Drives the survey screen. The UI sends SurveyUiEvent values to onEvent, which either updates the
 * state flow directly or starts a coroutine that calls a use case. Load must run first because it
 * sets the surveyId and the questions that navigation and submission depend on. Lasting facts live
 * in the StateFlow, while one-off outcomes such as a submit success or an error message travel
 * through a buffered channel exposed as a flow.
 */
package co.brivedex.imis.feature.survey.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyAnswer
import co.brivedex.imis.feature.survey.domain.usecase.GetSurveyQuestionsUseCase
import co.brivedex.imis.feature.survey.domain.usecase.SubmitSurveyAnswersUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SurveyViewModel @Inject constructor(
    private val getSurveyQuestionsUseCase: GetSurveyQuestionsUseCase,
    private val submitSurveyAnswersUseCase: SubmitSurveyAnswersUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(SurveyUiState())
    val state: StateFlow<SurveyUiState> = _state.asStateFlow()

    /**
     * The buffer holds effects sent while nothing is collecting, so the next collector still gets
     * them; receiveAsFlow delivers each effect to only one collector.
     */
    private val _effect = Channel<SurveyUiEffect>(Channel.BUFFERED)
    val effect: Flow<SurveyUiEffect> = _effect.receiveAsFlow()

    fun onEvent(event: SurveyUiEvent) {
        when (event) {
            is SurveyUiEvent.Load -> loadQuestions(event.surveyId)
            is SurveyUiEvent.AnswerSelected -> {
                // Adding a pair replaces any earlier answer for the same questionId, so the map
                // keeps one answer per question; for example, answering question 3 with "A" and
                // then "B" leaves 3 -> "B".
                _state.update { s ->
                    s.copy(answers = (s.answers + (event.questionId to event.answer)).toImmutableMap())
                }
            }
            SurveyUiEvent.Next -> {
                _state.update { s ->
                    if (s.currentPage < s.totalQuestions - 1) {
                        s.copy(currentPage = s.currentPage + 1)
                    } else s
                }
            }
            SurveyUiEvent.Submit -> submitAnswers()
            SurveyUiEvent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    private fun loadQuestions(surveyId: Int) {
        viewModelScope.launch {
            _state.update { it.copy(surveyId = surveyId, isLoading = true, error = null) }
            when (val result = getSurveyQuestionsUseCase(surveyId)) {
                is AppResult.Success -> _state.update {
                    it.copy(isLoading = false, questions = result.data.toImmutableList(), currentPage = 0)
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isLoading = false, error = result.error.message) }
                    // The state keeps the possibly null message, while the effect falls back to an
                    // empty string.
                    _effect.send(SurveyUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    private fun submitAnswers() {
        // The snapshot is taken before launching, so the submission uses the surveyId and answers
        // as they were when Submit arrived.
        val snapshot = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            val answers = snapshot.answers.map { (qId, ans) ->
                SurveyAnswer(questionId = qId, answer = ans)
            }
            when (val result = submitSurveyAnswersUseCase(snapshot.surveyId, answers)) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSubmitting = false) }
                    _effect.send(SurveyUiEffect.SubmitSuccess)
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(isSubmitting = false) }
                    _effect.send(SurveyUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }
}
