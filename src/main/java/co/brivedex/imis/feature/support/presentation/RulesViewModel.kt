/*
 * Loads the rules HTML into a StateFlow of HtmlContentUiState when created. Because load is
 * public, it can also be called again later. Each call starts a repository request in
 * viewModelScope, marks loading first, and then stores the HTML or the failure message.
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

/**
 * ViewModel for the Rules screen; fetches the rules HTML content on init.
 */
@HiltViewModel
class RulesViewModel @Inject constructor(private val repository: SupportRepository) : ViewModel() {

    private val _state = MutableStateFlow(HtmlContentUiState())
    val state: StateFlow<HtmlContentUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = repository.getRules()) {
                is AppResult.Success -> _state.update { it.copy(html = result.data, isLoading = false) }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, error = result.error.message) }
            }
        }
    }
}
