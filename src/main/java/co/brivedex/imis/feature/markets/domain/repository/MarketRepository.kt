/*
 * Declares every market call the use cases make: the paged market list, search, favourites,
 * groups, the map's market list, a market's detail, products and comments, plus the favourite and
 * bookmark toggles and sending a comment. Each suspend call wraps its value in AppResult, and only
 * the paged list comes back as a Flow of PagingData.
 */
package co.brivedex.imis.feature.markets.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.feature.markets.domain.model.MarketComment
import co.brivedex.imis.feature.markets.domain.model.MarketGroup
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import co.brivedex.imis.feature.markets.domain.model.MarketProduct
import kotlinx.coroutines.flow.Flow

interface MarketRepository {
    /**
     * The arguments match the fields of MarketsPagingParams, and a null query or position is
     * passed on as it is.
     */
    fun getMarketsPager(query: String?, lat: Double?, lng: Double?, groupIds: List<Int>): Flow<PagingData<Market>>

    suspend fun searchMarkets(query: String): AppResult<List<Market>>

    suspend fun getFavoriteMarkets(): AppResult<List<Market>>

    /**
     * isFavorite is the state as shown, or null. ToggleFavoriteMarketUseCase explains how each
     * case is read, and the Boolean result is the state afterwards.
     */
    suspend fun toggleFavorite(marketId: Int, isFavorite: Boolean?): AppResult<Boolean>

    suspend fun getMarketGroups(): AppResult<List<MarketGroup>>

    suspend fun getMarketsForMap(groupIds: List<Int>, lat: Double?, lng: Double?): AppResult<List<MarketMapItem>>

    suspend fun getMarketDetail(marketId: Int): AppResult<Market>

    suspend fun getMarketProducts(marketId: Int): AppResult<List<MarketProduct>>

    /** The bookmark after the toggle, with the server's message. */
    suspend fun toggleProductBookmark(productId: Int, wasBookmarked: Boolean): AppResult<Pair<Boolean, String?>>

    /**
     * page picks one page of comments, and the comments screen asks for the next one only while
     * another may follow.
     */
    suspend fun getMarketComments(marketId: Int, page: Int): AppResult<List<MarketComment>>

    suspend fun sendMarketComment(marketId: Int, score: Int, title: String, comment: String, anonymous: Boolean): AppResult<Unit>
}
