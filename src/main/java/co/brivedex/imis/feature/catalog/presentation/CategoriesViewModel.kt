/*
 * Drives a categories list screen. On creation it loads the children of an optional parent
 * category, and it shows the loading flag, error, list and title through a StateFlow. One-shot
 * navigation effects go out through a buffered channel. A multi-shop flag is cached from the app
 * config stream, and navigateToCatalog reads it to choose between a plain catalog route, a
 * no-products message, or catalog navigation with resolved tabs. Search keeps the typed query and
 * a debounced filterQuery as separate fields.
 */
package co.brivedex.imis.feature.catalog.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.supportsCatalogMarketTab
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.hasSubcategories
import co.brivedex.imis.feature.catalog.domain.model.resolveCategoryCatalogTabs
import co.brivedex.imis.feature.catalog.domain.usecase.GetCategoriesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CategoriesViewModel @Inject constructor(
    private val getCategoriesUseCase: GetCategoriesUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A null parentId means the top-level list, which changes the title and the direct-catalog
     * shortcut in loadCategories.
     */
    private val parentId: Int? = savedStateHandle["categoryId"]
    /**
     * A blank title counts as absent, so a sub-level screen with a blank title and no parentTitle
     * ends up with a null title.
     */
    private val initialTitle: String? =
        savedStateHandle.get<String>("title")?.takeIf { it.isNotBlank() }

    private val _state = MutableStateFlow(CategoriesUiState(screenTitle = initialTitle))
    val state: StateFlow<CategoriesUiState> = _state.asStateFlow()

    /**
     * Buffered, so send does not wait for a collector until the buffer fills. receiveAsFlow hands
     * each effect to only one collector.
     */
    private val _effect = Channel<CategoriesUiEffect>(Channel.BUFFERED)
    val effect: Flow<CategoriesUiEffect> = _effect.receiveAsFlow()

    // Cached from ObserveAppConfigUseCase; stays false until a config arrives.
    private var isMultiShopMode: Boolean = false

    init {
        // Runs on every config emission. A null config or app mode sets the flag back to false.
        observeAppConfigUseCase().onEach { config ->
            isMultiShopMode = config?.appMode?.supportsCatalogMarketTab() == true
        }.launchIn(viewModelScope)
        // The first load starts at creation, possibly before any config has arrived.
        onEvent(CategoriesUiEvent.Load)
    }

    private var filterDebounceJob: Job? = null

    fun onEvent(event: CategoriesUiEvent) {
        when (event) {
            CategoriesUiEvent.Load -> loadCategories()
            CategoriesUiEvent.ToggleSearch -> {
                // Cancelled first so a pending debounce cannot write filterQuery back after
                // search is closed and both queries are cleared.
                filterDebounceJob?.cancel()
                _state.update {
                    // Closing search clears both queries. Opening it keeps the current values.
                    if (it.isSearchVisible) it.copy(
                        isSearchVisible = false,
                        query = "",
                        filterQuery = "",
                    ) else it.copy(isSearchVisible = true)
                }
            }

            is CategoriesUiEvent.QueryChanged -> {
                _state.update { it.copy(query = event.query) }
                filterDebounceJob?.cancel()
                filterDebounceJob = viewModelScope.launch {
                    // Each keystroke cancels the previous job, so filterQuery only changes after
                    // 500 ms without typing, while query updates at once for the text field.
                    delay(500)
                    _state.update { it.copy(filterQuery = event.query) }
                }
            }
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            // Clearing error here means a repeated Load hides the previous failure while it runs.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = getCategoriesUseCase(parentId)) {
                is AppResult.Success -> {
                    val content = result.data

                    // No children returned and the parent has no subcategories: go straight to the parent's catalog
                    if (parentId != null && content.categories.isEmpty()) {
                        val parentCategory = content.parentCategory
                        if (parentCategory != null && !parentCategory.hasSubcategories()) {
                            _state.update { it.copy(isLoading = false) }
                            navigateToCatalog(parentCategory, isDirectCategory = true)
                            return@launch
                        }
                    }

                    // The response title takes precedence over the nav-arg title, and the top
                    // level never has a title.
                    val title = when {
                        parentId == null -> null                           // top level — no title
                        content.parentTitle != null -> content.parentTitle  // title from the response
                        else -> initialTitle                               // nav arg
                    }

                    _state.update {
                        it.copy(
                            isLoading = false,
                            categories = content.categories.toImmutableList(),
                            screenTitle = title,
                        )
                    }
                }

                is AppResult.Failure -> {
                    // Only the error is set, so any previously loaded categories stay visible.
                    _state.update { it.copy(isLoading = false, error = result.error.message) }
                }
            }
        }
    }

    /**
     * Each click sends its effect from its own coroutine.
     */
    fun onCategoryClick(category: Category) {
        viewModelScope.launch {
            if (category.hasSubcategories()) {
                _effect.send(
                    CategoriesUiEffect.NavigateToSubCategory(category.id, category.title)
                )
            } else {
                navigateToCatalog(category)
            }
        }
    }

    private suspend fun navigateToCatalog(
        category: Category,
        isDirectCategory: Boolean = false
    ) {
        // A null productsCount counts as zero.
        val productCount = category.productsCount ?: 0
        // Takes a snapshot of the cached flag for this call.
        val isMulti = isMultiShopMode

        if (!isMulti) {
            // Outside multi-shop mode, a category with 0 or null products never navigates and only
            // shows ShowNoProducts.
            if (productCount > 0) {
                _effect.send(
                    CategoriesUiEffect.NavigateToCatalog(
                        categoryId = category.id,
                        title = category.title,
                        replaceCurrent = isDirectCategory,
                    )
                )
            } else {
                _effect.send(CategoriesUiEffect.ShowNoProducts)
            }
        } else {
            // In multi-shop mode, navigation happens even with zero products. The resolver decides
            // which tabs show, the initial tab and the empty state from the product and market
            // counts.
            val config = resolveCategoryCatalogTabs(productCount, category.marketsCount)

            _effect.send(
                CategoriesUiEffect.NavigateToCatalog(
                    categoryId = category.id,
                    title = category.title,
                    showProductsTab = config.showProductsTab,
                    showMarketsTab = config.showMarketsTab,
                    initialTab = config.initialTab,
                    showEmpty = config.showEmpty,
                    replaceCurrent = isDirectCategory,
                )
            )
        }
    }
}
