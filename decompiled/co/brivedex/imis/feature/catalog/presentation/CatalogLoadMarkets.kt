/*
 * Turns a stream of visibility and query-key pairs into paged markets, starting a new query on
 * each new pair and cancelling the previous one.
 */
package co.brivedex.imis.feature.catalog.presentation

import androidx.paging.PagingData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

// ── Markets ───────────────────────────────────────────────────────────────
//   فقط وقتی showMarketsScreen=true، markets فعلاً لازم هستند
@OptIn(ExperimentalCoroutinesApi::class)
internal fun CatalogViewModel.loadMarkets(queries: Flow<Pair<Boolean, CatalogViewModel.MarketsQueryKey>>) =
    queries.flatMapLatest { pair ->
        val showMarkets = pair.first
        val key = pair.second
        if (!showMarkets) {
            // While the markets screen is hidden, emit an empty page so that no market request
            // runs.
            flowOf(PagingData.empty())
        } else {
            getMarketsUseCase(key.query, key.lat, key.lng, key.groupIds)
        }
    }
