/*
 * Holds the gifts screen state and turns it into a paged gift list. Events passed to onEvent
 * update the search text or the selected group in one state flow. Each new state value re-queries
 * the pager, the newest query cancels the one before it, and the result is cached in the view
 * model scope. Gift groups are loaded once, when the view model is created.
 */
package co.brivedex.imis.feature.gifts.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.usecase.GetGiftGroupsUseCase
import co.brivedex.imis.feature.gifts.domain.usecase.GetGiftsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GiftsViewModel @Inject constructor(
    private val getGiftsUseCase: GetGiftsUseCase,
    private val getGiftGroupsUseCase: GetGiftGroupsUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(GiftsUiState(isLoadingGroups = true))
    val state: StateFlow<GiftsUiState> = _state.asStateFlow()

    /**
     * Buffered so that effects sent while nothing is collecting wait instead of suspending the
     * sender; receiveAsFlow hands each effect to one collector only.
     */
    private val _effect = Channel<GiftsUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    val gifts: Flow<PagingData<Gift>> = _state
        .flatMapLatest { s ->
            getGiftsUseCase(groupId = s.selectedGroupId, query = s.query.ifBlank { null })
        }
        .cachedIn(viewModelScope)

    init {
        loadGroups()
    }

    private fun loadGroups() {
        viewModelScope.launch {
            _state.update { it.copy(isLoadingGroups = true) }
            when (val result = getGiftGroupsUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(isLoadingGroups = false, groups = result.data.toImmutableList())
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoadingGroups = false)
                }
            }
        }
    }

    fun onEvent(event: GiftsUiEvent) {
        when (event) {
            is GiftsUiEvent.QueryChanged -> _state.update { it.copy(query = event.value) }
            is GiftsUiEvent.GroupSelected -> _state.update { it.copy(selectedGroupId = event.groupId) }
            is GiftsUiEvent.GiftClicked -> Unit
        }
    }
}
