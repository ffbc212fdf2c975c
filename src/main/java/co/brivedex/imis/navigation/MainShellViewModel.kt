/*
 * Turns app config, cart count and session events into state that the main shell can observe. Each
 * config-based property collects observeAppConfigUseCase() on its own and maps it to a StateFlow.
 * Each of these flows holds a fallback value until the first emission, and stays shared for 5
 * seconds after its last subscriber leaves. The login sheet flag is the only value the shell can
 * write back, through dismissLoginSheet.
 */
package co.brivedex.imis.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.config.domain.BottomTab
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.config.domain.showsProductMarketTitle
import co.brivedex.imis.core.config.domain.usesWholesalePricing
import co.brivedex.imis.core.datastore.session.SessionCoordinator
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainShellViewModel @Inject constructor(
    observeAppConfigUseCase: ObserveAppConfigUseCase,
    observeCartCountUseCase: ObserveCartCountUseCase,
    sessionCoordinator: SessionCoordinator,
    @Named("neshanApiKey") neshanApiKey: String,
) : ViewModel() {
    private val _showLoginSheet = MutableStateFlow(false)
    val showLoginSheet: StateFlow<Boolean> = _showLoginSheet.asStateFlow()
    /**
     * A key that is empty or only whitespace turns this off, which also removes the "map" tab from
     * bottomTabs.
     */
    val neshanEnabled: Boolean = neshanApiKey.isNotBlank()

    init {
        viewModelScope.launch {
            // Runs for the life of viewModelScope, and every loginRequired emission sets the flag
            // to true. An emission that arrives while the sheet is already shown changes nothing.
            sessionCoordinator.loginRequired.collect { _showLoginSheet.value = true }
        }
    }

    // Enabled tabs only; the map tab is hidden when no Neshan key is configured.
    val bottomTabs: StateFlow<List<BottomTab>> = observeAppConfigUseCase()
        .map { config ->
            (config?.bottomTabs ?: emptyList())
                .filter { it.enabled }
                .filter { neshanEnabled || it.type != "map" }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * This is true when config or profileItems is null or empty. Otherwise it needs at least one
     * favorite-type item, so a list holding only "orders" gives false.
     */
    val favoritesEnabled: StateFlow<Boolean> = observeAppConfigUseCase()
        .map { config ->
            config?.profileItems?.isEmpty() == true ||
                config?.profileItems?.any {
                    it.type == "favorite" ||
                        it.type == "favorite_market" ||
                        it.type == "favorites"
                } ?: true
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * A null config or appMode gives false.
     */
    val wholesalePricingEnabled: StateFlow<Boolean> = observeAppConfigUseCase()
        .map { config -> config?.appMode?.usesWholesalePricing() == true }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val showProductMarketTitle: StateFlow<Boolean> = observeAppConfigUseCase()
        .map { config -> config?.appMode?.showsProductMarketTitle() == true }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val cartCount: StateFlow<Int> = observeCartCountUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * This is the only way to set the flag back to false.
     */
    fun dismissLoginSheet() {
        _showLoginSheet.value = false
    }
}
