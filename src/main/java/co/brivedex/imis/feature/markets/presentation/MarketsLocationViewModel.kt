/*
 * Drives the markets map and list screen by turning UI events into updates of one state flow and
 * into one-shot effects sent through a buffered channel. At start it loads groups and, after
 * waiting up to the location timeout for a device fix, loads markets with the user's coordinates.
 * Market loads run one at a time: each new load cancels the job of the previous one. A successful
 * load resets the carousel and pans the map to the first market or to the user. A new location
 * triggers a reload only when it is not within 200 m of the stored one.
 */
package co.brivedex.imis.feature.markets.presentation

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketGroupsUseCase
import co.brivedex.imis.feature.markets.domain.usecase.GetMarketsForMapUseCase
import co.brivedex.imis.feature.markets.domain.usecase.ToggleFavoriteMarketUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@HiltViewModel
class MarketsLocationViewModel @Inject constructor(
    private val getMarketsForMap: GetMarketsForMapUseCase,
    private val getMarketGroups: GetMarketGroupsUseCase,
    private val toggleFavoriteMarketUseCase: ToggleFavoriteMarketUseCase,
    private val deviceLocationProvider: DeviceLocationProvider,
) : ViewModel() {

    /**
     * All changes go through update, so coroutines that finish in any order each apply their own
     * copy to the latest state.
     */
    private val _state = MutableStateFlow(MarketsLocationUiState())
    val state: StateFlow<MarketsLocationUiState> = _state.asStateFlow()

    /**
     * With a buffered channel, effects sent while nothing collects are kept until collected.
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<MarketsLocationUiEffect>(Channel.BUFFERED)
    val effect: Flow<MarketsLocationUiEffect> = _effect.receiveAsFlow()

    // Jobs for debounced map-pan; tokens to ignore stale effects
    private var panJob: Job? = null
    /**
     * Pre-incremented in sendPanMap, so the first PanMap token is 1 and each later one is greater.
     */
    private var panToken: Long = 0L
    // Job for markets loading — cancelled before each new load to prevent stale results
    private var marketsLoadJob: Job? = null

    init {
        loadGroups()
        // Wait briefly for GPS before fetching markets so the request has user coords.
        viewModelScope.launch {
            // The outer timeout and the provider share the 10 s limit. If it expires, location is
            // null and markets load without coordinates.
            val location = withTimeoutOrNull(LOCATION_WAIT_MS) {
                deviceLocationProvider.currentLocation(LOCATION_WAIT_MS)
            }
            if (location != null) _state.update { it.copy(userLat = location.lat, userLng = location.lng) }
            loadMarkets()
        }
    }

    fun onEvent(event: MarketsLocationUiEvent) {
        when (event) {
            MarketsLocationUiEvent.Load -> {
                loadGroups()
                loadMarkets()
            }

            is MarketsLocationUiEvent.GroupToggled -> {
                // Toggle membership: with cur [2, 5], groupId 5 gives [2] and groupId 7 gives [2,
                // 5, 7].
                val cur = _state.value.selectedGroupIds
                val next = when {
                    cur.contains(event.groupId) -> (cur - event.groupId)
                    else -> (cur + event.groupId)
                }
                // The carousel goes back to 0 because the reload will replace the list.
                _state.update { it.copy(selectedGroupIds = next.toImmutableList(), carouselIndex = 0) }
                // Reload markets with the new group filter applied.
                loadMarkets(groupIds = next)
            }

            is MarketsLocationUiEvent.CarouselScrolled -> {
                _state.update { it.copy(carouselIndex = event.index) }
                // The item is captured now, so the delayed pan targets this index's market as it
                // was at scroll time. An out-of-range index gives null, which focusMarketOnMap
                // ignores.
                val item = _state.value.markets.getOrNull(event.index)
                // Debounce pan so rapid swipes don't fire effects for every frame.
                panJob?.cancel()
                // Each scroll cancels the pending pan, so only the last scroll within 120 ms moves
                // the map.
                panJob = viewModelScope.launch {
                    delay(CAROUSEL_PAN_DEBOUNCE_MS)
                    focusMarketOnMap(item)
                }
            }

            is MarketsLocationUiEvent.MarketClicked -> onMarketClicked(event.marketId)

            is MarketsLocationUiEvent.ToggleFavorite -> toggleFavorite(event.marketId)

            // Retries with the current selection and stored coordinates.
            MarketsLocationUiEvent.RetryMarkets -> loadMarkets()

            MarketsLocationUiEvent.ShowListMode -> _state.update { it.copy(isListMode = true) }
            MarketsLocationUiEvent.ShowMapMode -> _state.update { it.copy(isListMode = false) }
            // Opening and closing both clear the nav stack, so the modal always starts at the top
            // level.
            MarketsLocationUiEvent.ShowCategoryModal ->
                _state.update { it.copy(isCategoryModalVisible = true, categoryNavStack = persistentListOf()) }
            MarketsLocationUiEvent.DismissCategoryModal ->
                _state.update { it.copy(isCategoryModalVisible = false, categoryNavStack = persistentListOf()) }
            is MarketsLocationUiEvent.CategoryItemClicked -> {
                val group = event.group
                // A leaf group toggles its selection like GroupToggled and also closes the modal.
                // A group with children is pushed onto the stack to drill into it.
                if (group.children.isEmpty()) {
                    val cur = _state.value.selectedGroupIds
                    val next = if (cur.contains(group.id)) cur - group.id else cur + group.id
                    _state.update {
                        it.copy(
                            selectedGroupIds = next.toImmutableList(),
                            carouselIndex = 0,
                            isCategoryModalVisible = false,
                            categoryNavStack = persistentListOf(),
                        )
                    }
                    loadMarkets(groupIds = next)
                } else {
                    _state.update { it.copy(categoryNavStack = (it.categoryNavStack + group).toImmutableList()) }
                }
            }

            MarketsLocationUiEvent.CategoryModalBack -> {
                // Back pops one level; only at the top level does it close the modal.
                val stack = _state.value.categoryNavStack
                if (stack.isEmpty()) {
                    _state.update { it.copy(isCategoryModalVisible = false) }
                } else {
                    _state.update { it.copy(categoryNavStack = stack.dropLast(1).toImmutableList()) }
                }
            }

            is MarketsLocationUiEvent.LocationUpdated -> {
                // Previous coordinates are read before the update. Example: a move of 150 m keeps
                // the list, while 250 m or no previous fix reloads it.
                val prevLat = _state.value.userLat
                val prevLng = _state.value.userLng
                // Reload markets only when the new location is not near the previous one.
                val isNearPrevious = isNear(prevLat, prevLng, event.lat, event.lng)
                _state.update { it.copy(userLat = event.lat, userLng = event.lng) }
                // loadMarkets snapshots state when called, so this reload uses the coordinates
                // just stored.
                if (!isNearPrevious) loadMarkets(groupIds = _state.value.selectedGroupIds)
            }

            // RefreshLocation updates quietly; RequestUserLocation also pans, shows a message, or
            // opens the disabled sheet.
            MarketsLocationUiEvent.RefreshLocation -> refreshUserLocation(showOnMap = false)
            // Only turns the spinner on; the fix itself is requested by RequestUserLocation.
            MarketsLocationUiEvent.BeginUserLocationRequest -> _state.update { it.copy(isLocating = true) }
            MarketsLocationUiEvent.RequestUserLocation -> refreshUserLocation(showOnMap = true)
            MarketsLocationUiEvent.UserLocationRequestCancelled ->
                _state.update { it.copy(isLocating = false) }
            MarketsLocationUiEvent.ShowLocationDisabledSheet ->
                _state.update { it.copy(isLocating = false, showLocationDisabledSheet = true) }
            MarketsLocationUiEvent.DismissLocationDisabledSheet ->
                _state.update { it.copy(showLocationDisabledSheet = false) }
        }
    }

    private fun onMarketClicked(marketId: Int) {
        viewModelScope.launch {
            // send suspends when the buffer is full, so it runs in a coroutine.
            _effect.send(MarketsLocationUiEffect.NavigateToMarket(marketId))
        }
    }

    private fun loadGroups() {
        viewModelScope.launch {
            _state.update { it.copy(isLoadingGroups = true) }
            // On failure the previous groups list stays; only the loading flag clears.
            when (val groups = getMarketGroups()) {
                is AppResult.Success ->
                    _state.update { it.copy(isLoadingGroups = false, groups = groups.data.toImmutableList()) }
                is AppResult.Failure ->
                    _state.update { it.copy(isLoadingGroups = false) }
            }
        }
    }

    /**
     * Defaults are evaluated per call, so omitting groupIds uses the selection at that moment.
     */
    private fun loadMarkets(groupIds: List<Int> = _state.value.selectedGroupIds, focusUserLocationOnLoad: Boolean = false) {
        // Coordinates are snapshotted before launch, so later location changes don't alter this
        // request.
        val current = _state.value
        // Cancel previous in-progress load — prevents stale results from overwriting new ones.
        marketsLoadJob?.cancel()
        marketsLoadJob = viewModelScope.launch {
            // Clears any earlier error at the start of every load.
            _state.update { it.copy(isLoadingMarkets = true, errorMessage = null) }
            when (val result = getMarketsForMap(
                groupIds = groupIds,
                latitude = current.userLat,
                longitude = current.userLng,
            )) {
                is AppResult.Failure ->
                    _state.update { it.copy(isLoadingMarkets = false, errorMessage = result.error.message) }
                is AppResult.Success -> {
                    val markets = result.data.toImmutableList()
                    _state.update { it.copy(isLoadingMarkets = false, markets = markets, carouselIndex = 0) }
                    // Only an explicit location request sets this, so the map pans to the user
                    // instead of the first market. Nothing pans if coordinates are missing.
                    if (focusUserLocationOnLoad) {
                        val lat = _state.value.userLat
                        val lng = _state.value.userLng
                        if (lat != null && lng != null) sendPanMap(lat, lng)
                    } else {
                        // An empty result gives null, so no pan is sent.
                        focusMarketOnMap(markets.firstOrNull())
                    }
                }
            }
        }
    }

    private fun refreshUserLocation(showOnMap: Boolean) {
        viewModelScope.launch {
            _state.update { it.copy(isLocating = true) }
            // Captured before awaiting the fix, so the near check compares against the position
            // the refresh started from.
            val previousLat = _state.value.userLat
            val previousLng = _state.value.userLng
            // With no fix, the coordinates and markets stay unchanged. The disabled sheet opens
            // only for an explicit request.
            val location = deviceLocationProvider.currentLocation() ?: run {
                _state.update { it.copy(isLocating = false) }
                if (showOnMap) _state.update { it.copy(showLocationDisabledSheet = true) }
                return@launch
            }

            val isNearPrevious = isNear(previousLat, previousLng, location.lat, location.lng)
            // showUserLocationOnMap only turns on here: a quiet refresh keeps whatever value it
            // had.
            _state.update {
                it.copy(
                    userLat = location.lat,
                    userLng = location.lng,
                    isLocating = false,
                    showUserLocationOnMap = it.showUserLocationOnMap || showOnMap,
                )
            }

            // The reload is launched in its own job, so its pan to the user may arrive after the
            // pan sent below.
            if (!isNearPrevious) {
                loadMarkets(
                    groupIds = _state.value.selectedGroupIds,
                    focusUserLocationOnLoad = showOnMap,
                )
            }

            // A quiet refresh ends here; an explicit one pans to the fix and reports that the
            // location is ready.
            if (!showOnMap) return@launch
            sendPanMap(location.lat, location.lng)
            _effect.send(MarketsLocationUiEffect.ShowMessage(R.string.markets_location_ready))
        }
    }

    private fun focusMarketOnMap(market: MarketMapItem?) {
        // Markets lacking either coordinate are skipped without an effect.
        val lat = market?.lat ?: return
        val lng = market.lng ?: return
        // Launched because sendPanMap suspends. The market id rides along with the pan.
        viewModelScope.launch { sendPanMap(lat, lng, markerId = market.id) }
    }

    private suspend fun sendPanMap(lat: Double, lng: Double, markerId: Int? = null) {
        _effect.send(MarketsLocationUiEffect.PanMap(lat = lat, lng = lng, marketId = markerId, token = ++panToken))
    }

    private fun toggleFavorite(marketId: Int) {
        val market = _state.value.markets.find { it.id == marketId }
        // A market missing from the list counts as not favorite, and the optimistic map below then
        // changes nothing.
        val wasFavorite = market?.isFavorite ?: false
        // Optimistic update
        _state.update { state ->
            state.copy(markets = state.markets.map { if (it.id == marketId) it.copy(isFavorite = !it.isFavorite) else it }.toImmutableList())
        }
        viewModelScope.launch {
            // The use case gets the prior state, and its returned boolean is applied as the final
            // state, overriding the optimistic value.
            when (val result = toggleFavoriteMarketUseCase(marketId, wasFavorite)) {
                is AppResult.Success -> {
                    val isFav = result.data
                    _state.update { state ->
                        state.copy(markets = state.markets.map { if (it.id == marketId) it.copy(isFavorite = isFav) else it }.toImmutableList())
                    }
                    _effect.send(MarketsLocationUiEffect.ShowMessage(if (isFav) R.string.fav_added else R.string.fav_removed))
                }
                is AppResult.Failure -> {
                    // Revert optimistic update
                    _state.update { state ->
                        state.copy(markets = state.markets.map { if (it.id == marketId) it.copy(isFavorite = wasFavorite) else it }.toImmutableList())
                    }
                    // An error without a message is sent as an empty string.
                    _effect.send(MarketsLocationUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    /** Whether [lat]/[lng] lie within [NEAR_DISTANCE_M] of the previous position; never without one. */
    private fun isNear(prevLat: Double?, prevLng: Double?, lat: Double, lng: Double): Boolean {
        // With no previous fix the move counts as far, so callers reload.
        if (prevLat == null || prevLng == null) return false
        val distance = FloatArray(1)
        // distanceBetween writes the distance in meters into the array's first element.
        Location.distanceBetween(prevLat, prevLng, lat, lng, distance)
        // Strict comparison: a move of exactly 200 m counts as not near.
        return distance[0] < NEAR_DISTANCE_M
    }

    private companion object {
        const val LOCATION_WAIT_MS = 10_000L
        const val NEAR_DISTANCE_M = 200f
        // Debounce pan during rapid carousel swipes to avoid flooding effects.
        const val CAROUSEL_PAN_DEBOUNCE_MS = 120L
    }
}
