/*
 * Draws the markets map screen from MarketsLocationUiState and sends every user action back as a
 * MarketsLocationUiEvent. The body shows one of three views, checked in this order: an error with
 * retry, the list of markets, or the map with a location button and a horizontal carousel.
 * Carousel scrolling is reported as CarouselScrolled, and a PanMap effect that comes back through
 * the route as pan becomes a camera move keyed by its token. The group modal and the
 * location-disabled sheet are drawn after the scaffold whenever their state flags are set.
 */
package co.brivedex.imis.feature.markets.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisIcons
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.rememberLifecycleMapView
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEffect
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiEvent
import co.brivedex.imis.feature.markets.presentation.MarketsLocationUiState
import kotlinx.coroutines.flow.distinctUntilChanged
import org.maplibre.android.annotations.MarkerOptions
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/**
 * The markets map: group chips (the first opens the group modal), then either the map with a
 * carousel of the markets, whose scrolling pans the map, or the same markets as a list.
 */
@Composable
fun MarketsLocationScreen(
    state: MarketsLocationUiState,
    pan: MarketsLocationUiEffect.PanMap?,
    onEvent: (MarketsLocationUiEvent) -> Unit,
    onMyLocation: () -> Unit,
    onOpenLocationSettings: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.markets_map_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    if (state.isListMode) {
                        // The action always offers the other mode. In list mode it shows a place
                        // icon that switches to the map, and in map mode a list icon that switches
                        // to the list.
                        IconButton(onClick = { onEvent(MarketsLocationUiEvent.ShowMapMode) }) {
                            Icon(Icons.Filled.Place, contentDescription = stringResource(R.string.markets_map_mode))
                        }
                    } else {
                        IconButton(onClick = { onEvent(MarketsLocationUiEvent.ShowListMode) }) {
                            Icon(Icons.AutoMirrored.Filled.List, contentDescription = stringResource(R.string.markets_list_mode))
                        }
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The leading Groups chip is always passed, so MarketGroupChips draws the row even
            // with no groups and the modal can always be opened. Tapping a group chip toggles that
            // group's id.
            MarketGroupChips(
                groups = state.groups,
                selectedIds = state.selectedGroupIds,
                leading = {
                    AssistChip(
                        onClick = { onEvent(MarketsLocationUiEvent.ShowCategoryModal) },
                        label = { Text(stringResource(R.string.markets_groups)) },
                    )
                },
            ) { onEvent(MarketsLocationUiEvent.GroupToggled(it.id)) }
            // The progress bar sits above the content box, so loading is shown without hiding the
            // current map or list.
            if (state.isLoadingMarkets) LinearProgressIndicator(Modifier.fillMaxWidth())
            // weight(1f) gives the content box all the height the chips and progress bar leave.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The error is read once into a local so the when branch below can use it as
                // non-null.
                val error = state.errorMessage
                // An error takes priority over both modes. While errorMessage is set, neither the
                // list nor the map is drawn, whatever isListMode says.
                when {
                    error != null -> ErrorView(
                        message = error,
                        onRetry = { onEvent(MarketsLocationUiEvent.RetryMarkets) },
                        modifier = Modifier.fillMaxSize(),
                    )
                    state.isListMode -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(ImisDimens.spacingLg),
                        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                    ) {
                        // Rows are keyed by market id, so they keep their identity when the list
                        // changes order.
                        items(state.markets, key = { it.id }) { market -> MarketMapCard(market, onEvent) }
                    }
                    else -> {
                        // The user marker exists only when showUserLocationOnMap is set and both
                        // coordinates are known. For example, userLat 35.7 with userLng null gives
                        // no user marker.
                        val user = if (state.showUserLocationOnMap) state.userLat?.let { lat -> state.userLng?.let { LatLng(lat, it) } } else null
                        // Markets lacking either lat or lng are left off the map but still appear
                        // in the carousel, so carousel positions and marker order can differ. The
                        // user's marker, when present, is appended last under the my-location
                        // title. target and targetKey both come from pan, so until a pan arrives
                        // the camera is not moved.
                        MarketsMap(
                            markers = state.markets.mapNotNull { m -> m.lat?.let { lat -> m.lng?.let { LatLng(lat, it) to m.title } } } +
                                listOfNotNull(user?.let { it to stringResource(R.string.markets_my_location) }),
                            target = pan?.let { LatLng(it.lat, it.lng) },
                            targetKey = pan?.token,
                            modifier = Modifier.fillMaxSize(),
                        )
                        // The location button overlays the map's top end corner. The permission
                        // and location-service checks behind onMyLocation are done by the route.
                        SmallFloatingActionButton(
                            onClick = onMyLocation,
                            modifier = Modifier.align(Alignment.TopEnd).padding(ImisDimens.spacingLg),
                        ) {
                            Icon(ImisIcons.MyLocation, contentDescription = stringResource(R.string.markets_my_location))
                        }
                        // The carousel is drawn after the map in the same Box, so it lies over the
                        // map's bottom edge.
                        MarketCarousel(state.markets, onEvent, Modifier.align(Alignment.BottomCenter))
                    }
                }
            }
        }
    }
    // Both overlays sit outside the Scaffold and are shown purely from state flags. Closing them
    // goes through an event that clears the flag.
    if (state.isCategoryModalVisible) MarketGroupModal(state, onEvent)
    if (state.showLocationDisabledSheet) {
        // Confirm goes to the route, which dismisses the sheet and then opens the system location
        // settings. Close only sends DismissLocationDisabledSheet.
        ImisConfirmBottomSheet(
            title = stringResource(R.string.markets_location_disabled_title),
            message = stringResource(R.string.markets_location_disabled_message),
            confirmText = stringResource(R.string.markets_location_settings),
            dismissText = stringResource(R.string.common_close),
            onConfirm = onOpenLocationSettings,
            onDismiss = { onEvent(MarketsLocationUiEvent.DismissLocationDisabledSheet) },
        )
    }
}

/** The markets side by side; the first one in view is reported as the carousel's index. */
@Composable
private fun MarketCarousel(markets: List<MarketMapItem>, onEvent: (MarketsLocationUiEvent) -> Unit, modifier: Modifier) {
    // The list state is also the key of the effect below, so the collector is started once and
    // lasts as long as this carousel.
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        // An index is sent only when it differs from the last one sent. For example, indices 2, 2,
        // 3 produce CarouselScrolled(2) and then CarouselScrolled(3); scrolling within one card
        // sends nothing.
        snapshotFlow { listState.firstVisibleItemIndex }.distinctUntilChanged()
            .collect { onEvent(MarketsLocationUiEvent.CarouselScrolled(it)) }
    }
    LazyRow(
        state = listState,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(ImisDimens.spacingLg),
        horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
    ) {
        // The cards get a fixed width so several share the row. As in the list view, they are
        // keyed by market id.
        items(markets, key = { it.id }) { market ->
            MarketMapCard(market, onEvent, Modifier.width(ImisDimens.homeMarketCardWidth))
        }
    }
}

/**
 * Maps a MarketMapItem onto the shared MarketItem row. Tapping the card sends MarketClicked and
 * tapping the heart sends ToggleFavorite, both with the market's id. The heart shows isFavorite as
 * it is stored, with no local toggle applied over it.
 */
@Composable
private fun MarketMapCard(market: MarketMapItem, onEvent: (MarketsLocationUiEvent) -> Unit, modifier: Modifier = Modifier) =
    MarketItem(
        title = market.title,
        logoUrl = market.logoUrl,
        imageUrl = market.imageUrl,
        address = market.address,
        rating = market.rating,
        isFavorite = market.isFavorite,
        onClick = { onEvent(MarketsLocationUiEvent.MarketClicked(market.id)) },
        onToggleFavorite = { onEvent(MarketsLocationUiEvent.ToggleFavorite(market.id)) },
        modifier = modifier,
    )

/** The groups at the open level of the tree; a group with children opens into them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MarketGroupModal(state: MarketsLocationUiState, onEvent: (MarketsLocationUiEvent) -> Unit) {
    // The top of the navigation stack is the group being browsed. With an empty stack it is null,
    // and the root groups are listed under the generic title.
    val open = state.categoryNavStack.lastOrNull()
    // Dismissing only sends an event; the sheet stays as long as isCategoryModalVisible is true in
    // state.
    ModalBottomSheet(onDismissRequest = { onEvent(MarketsLocationUiEvent.DismissCategoryModal) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back sends CategoryModalBack at every level, the root included.
            IconButton(onClick = { onEvent(MarketsLocationUiEvent.CategoryModalBack) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
            }
            Text(open?.title ?: stringResource(R.string.markets_groups))
        }
        LazyColumn {
            // Rows are keyed by group id, so ids must be unique among the groups shown at one
            // level.
            items(open?.children ?: state.groups, key = { it.id }) { group ->
                ListItem(
                    headlineContent = { Text(group.title) },
                    trailingContent = {
                        when {
                            // A group with children shows an arrow and never a check, even when
                            // its id is selected, so only leaf groups show their selection. Every
                            // row, parent or leaf, sends CategoryItemClicked with the whole group.
                            group.children.isNotEmpty() -> Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                            group.id in state.selectedGroupIds -> Icon(Icons.Filled.Check, contentDescription = null)
                        }
                    },
                    modifier = Modifier.clickable { onEvent(MarketsLocationUiEvent.CategoryItemClicked(group)) },
                )
            }
        }
    }
}

/**
 * A MapLibre map with a marker per entry of [markers] (position and title); each new [targetKey]
 * moves the camera to [target].
 */
@Composable
internal fun MarketsMap(markers: List<Pair<LatLng, String>>, target: LatLng?, targetKey: Any?, modifier: Modifier = Modifier) {
    // The style URL is the resource base string with MAP_STYLE_PATH appended directly, so the base
    // must end with a slash.
    val styleUrl = stringResource(R.string.neshan_base_url) + MAP_STYLE_PATH
    // The same MapView is reused on every recomposition; AndroidView calls its factory only when
    // it first creates the view, so getMapAsync is requested once.
    val mapView = rememberLifecycleMapView()
    // map stays null until getMapAsync delivers it. Both effects below do nothing until then and
    // restart when it arrives, because map is one of their keys.
    var map by remember { mutableStateOf<MapLibreMap?>(null) }
    // The style is requested on the map first. Then setting map starts the marker and camera
    // effects.
    AndroidView(factory = { mapView.apply { getMapAsync { it.setStyle(styleUrl); map = it } } }, modifier = modifier)
    // LatLng has no value equality, so the markers are keyed by their values.
    LaunchedEffect(map, markers.map { (p, title) -> Triple(p.latitude, p.longitude, title) }) {
        // Each change to the markers clears every annotation and adds the given ones again.
        // Nothing is diffed, so the map shows exactly the current list.
        val m = map ?: return@LaunchedEffect
        m.clear()
        markers.forEach { (position, title) -> m.addMarker(MarkerOptions().position(position).title(title)) }
    }
    // The effect is keyed by targetKey, not target, so a new token moves the camera even to the
    // same coordinates, and recomposing with the same token does not move it again. A pan that
    // arrives before the map is ready runs once map is set.
    LaunchedEffect(map, targetKey) {
        val m = map ?: return@LaunchedEffect
        // A null target leaves the camera where it is; otherwise the camera animates to the target
        // at MAP_ZOOM.
        target?.let { m.animateCamera(CameraUpdateFactory.newLatLngZoom(it, MAP_ZOOM)) }
    }
}

/**
 * This path is appended to the base URL string to form the map style URL.
 */
private const val MAP_STYLE_PATH = "styles/day.json"
/**
 * This zoom level is used for every camera move to a target.
 */
private const val MAP_ZOOM = 14.0
