/*
 * Holds the survey list screen's state in one StateFlow. load runs once on creation and again on
 * retry: it sets the loading flag, then stores either the surveys or an error text.
 */
package co.brivedex.imis.feature.survey.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.survey.domain.model.SurveyCategory
import co.brivedex.imis.feature.survey.domain.usecase.GetSurveysUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [error] is set, possibly empty, when the last load failed. */
data class SurveyListUiState(
    val surveys: ImmutableList<SurveyCategory> = persistentListOf(),
    val isLoading: Boolean = false,
    val error: String? = null,
)

/** The surveys open to the user, loaded when the list opens. */
@HiltViewModel
class SurveyListViewModel @Inject constructor(
    private val getSurveysUseCase: GetSurveysUseCase,
) : ViewModel() {

    /**
     * Starts with no surveys, not loading and without an error.
     */
    private val _state = MutableStateFlow(SurveyListUiState())
    val state: StateFlow<SurveyListUiState> = _state.asStateFlow()

    init {
        load()
    }

    /**
     * Each call launches in viewModelScope, so the request is cancelled when the view model is
     * cleared.
     */
    fun load() {
        viewModelScope.launch {
            // Clearing error first hides any earlier error while the retry runs; surveys are left
            // alone, so a list already shown stays visible.
            _state.update { it.copy(isLoading = true, error = null) }
            // On failure a null message becomes an empty string, so error is still non-null and
            // the screen falls back to its own text.
            when (val result = getSurveysUseCase()) {
                is AppResult.Success -> _state.update { it.copy(isLoading = false, surveys = result.data.toImmutableList()) }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, error = result.error.message.orEmpty()) }
            }
        }
    }
}
