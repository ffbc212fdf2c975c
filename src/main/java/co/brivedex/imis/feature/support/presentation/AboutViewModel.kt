/*
 * Loads the About page HTML from SupportRepository and exposes it as a StateFlow of
 * HtmlContentUiState. A load starts when the view model is created and again on each call to load.
 * Each run raises the loading flag and clears any old error first. It then stores either the HTML
 * or the failure message, and lowers the flag in both cases.
 */
package co.brivedex.imis.feature.support.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AboutViewModel @Inject constructor(
    private val repository: SupportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(HtmlContentUiState())
    val state: StateFlow<HtmlContentUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // copy changes only the listed fields, so HTML from an earlier success stays visible
            // during a retry and after a failure. Only the old error is cleared.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = repository.getAbout()) {
                is AppResult.Success -> _state.update {
                    it.copy(html = result.data, isLoading = false)
                }

                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.message)
                }
            }
        }
    }
}
