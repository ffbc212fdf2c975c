/*
 * Builds the markets query key from UI state, turning blank search text into a null query.
 */
package co.brivedex.imis.feature.catalog.presentation

internal fun CatalogViewModel.marketsQueryKey(state: CatalogUiState) = CatalogViewModel.MarketsQueryKey(
    query = state.marketSearchQuery.takeIf { it.isNotBlank() },
    lat = state.marketUserLat,
    lng = state.marketUserLng,
    groupIds = resolveMarketGroupIds(state),
)
