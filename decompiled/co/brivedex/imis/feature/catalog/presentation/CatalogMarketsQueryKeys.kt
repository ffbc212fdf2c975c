package co.brivedex.imis.feature.catalog.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// ── Markets Query Key ─────────────────────────────────────────────────────

internal fun CatalogViewModel.marketsQueryKeys(states: Flow<CatalogUiState>): Flow<CatalogViewModel.MarketsQueryKey> =
    states.map { state -> marketsQueryKey(state) }
