package co.brivedex.imis.feature.markets.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetMarketsUseCase @Inject constructor(private val repository: MarketRepository) {
    operator fun invoke(query: String?, lat: Double?, lng: Double?, groupIds: List<Int>): Flow<PagingData<Market>> =
        repository.getMarketsPager(query, lat, lng, groupIds)
}

class SearchMarketsUseCase @Inject constructor(private val repository: MarketRepository) {
    suspend operator fun invoke(query: String): AppResult<List<Market>> = repository.searchMarkets(query)
}

/** The signed-in user's favourite markets. */
class GetFavoriteMarketsUseCase @Inject constructor(private val repository: MarketRepository) {
    suspend operator fun invoke(): AppResult<List<Market>> = repository.getFavoriteMarkets()
}

/**
 * [isFavorite] is the market's state as shown, so the server sets the opposite; without it the
 * server flips its own. The result is the state afterwards.
 */
class ToggleFavoriteMarketUseCase @Inject constructor(private val repository: MarketRepository) {
    suspend operator fun invoke(marketId: Int, isFavorite: Boolean? = null): AppResult<Boolean> =
        repository.toggleFavorite(marketId, isFavorite)
}
