package co.brivedex.imis.feature.catalog.presentation

/** Pairs the markets-screen visibility with the current markets query key. */
internal val pairMarketsVisibility:
    suspend (Boolean, CatalogViewModel.MarketsQueryKey) -> Pair<Boolean, CatalogViewModel.MarketsQueryKey> =
    { showMarkets, key -> showMarkets to key }
