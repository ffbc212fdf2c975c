package co.brivedex.imis.feature.catalog.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// ── Products ──────────────────────────────────────────────────────────────

internal fun productQueryKeys(states: Flow<CatalogUiState>): Flow<CatalogViewModel.ProductQueryKey> =
    states.map { state -> state.toProductQueryKey() }
