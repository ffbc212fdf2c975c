package co.brivedex.imis.feature.markets.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import kotlinx.coroutines.flow.Flow

interface MarketRepository {
    fun getMarketsPager(query: String?, lat: Double?, lng: Double?, groupIds: List<Int>): Flow<PagingData<Market>>

    suspend fun searchMarkets(query: String): AppResult<List<Market>>

    suspend fun getFavoriteMarkets(): AppResult<List<Market>>

    suspend fun toggleFavorite(marketId: Int, isFavorite: Boolean?): AppResult<Boolean>
}
