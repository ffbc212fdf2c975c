/*
 * Wraps each MarketRepository call in an injectable use case. Its invoke passes the arguments
 * straight through and returns the repository's result unchanged, so a view model depends on one
 * small class per action. Each class holds only the repository and keeps no state between calls,
 * so the classes can be called in any order.
 */
package co.brivedex.imis.feature.markets.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.feature.markets.domain.model.MarketGroup
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import co.brivedex.imis.feature.markets.domain.model.MarketProduct
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetMarketsUseCase @Inject constructor(private val repository: MarketRepository) {
    /**
     * This call is not suspend: it hands back the pager flow at once, and Paging loads nothing
     * until that flow is collected.
     */
    operator fun invoke(query: String?, lat: Double?, lng: Double?, groupIds: List<Int>): Flow<PagingData<Market>> =
        repository.getMarketsPager(query, lat, lng, groupIds)
}

class SearchMarketsUseCase @Inject constructor(private val repository: MarketRepository) {
    /**
     * The query is passed on exactly as typed, so trimming or a blank query is left to the
     * repository.
     */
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

class GetMarketGroupsUseCase @Inject constructor(private val repository: MarketRepository) {
    suspend operator fun invoke(): AppResult<List<MarketGroup>> = repository.getMarketGroups()
}

/** Every market to mark on the map, nearest first when a position is given. */
class GetMarketsForMapUseCase @Inject constructor(private val repository: MarketRepository) {
    /**
     * The parameters take the repository's order (groups, then latitude, then longitude).
     * GetMarketsUseCase takes the position before the groups, so callers must not mix up the two
     * orders.
     */
    suspend operator fun invoke(groupIds: List<Int>, latitude: Double?, longitude: Double?): AppResult<List<MarketMapItem>> =
        repository.getMarketsForMap(groupIds, latitude, longitude)
}

class GetMarketDetailUseCase @Inject constructor(private val repository: MarketRepository) {
    suspend operator fun invoke(marketId: Int): AppResult<Market> = repository.getMarketDetail(marketId)
}

class GetMarketProductsUseCase @Inject constructor(private val repository: MarketRepository) {
    /**
     * Loads all of a market's products in one call, with no paging, unlike the comments.
     */
    suspend operator fun invoke(marketId: Int): AppResult<List<MarketProduct>> = repository.getMarketProducts(marketId)
}

/** [wasBookmarked] is the state as shown; the result is (now bookmarked, the server's message). */
class ToggleMarketProductBookmarkUseCase @Inject constructor(private val repository: MarketRepository) {
    /**
     * The first value of the pair is the bookmark state to show afterwards. The second value may
     * be null when the server sends no message.
     */
    suspend operator fun invoke(productId: Int, wasBookmarked: Boolean): AppResult<Pair<Boolean, String?>> =
        repository.toggleProductBookmark(productId, wasBookmarked)
}
