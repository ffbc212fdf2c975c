package co.brivedex.imis.feature.markets.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.markets.data.paging.MarketPagingSource
import co.brivedex.imis.feature.markets.data.paging.toDomain
import co.brivedex.imis.feature.markets.data.remote.MarketApi
import co.brivedex.imis.feature.markets.data.remote.MarketFavoriteRequestDto
import co.brivedex.imis.feature.markets.data.remote.MarketSearchRequestDto
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultMarketRepository @Inject constructor(
    private val api: MarketApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : MarketRepository {

    override fun getMarketsPager(query: String?, lat: Double?, lng: Double?, groupIds: List<Int>): Flow<PagingData<Market>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            MarketPagingSource(api, envelopeReader, errorMapper, query, lat, lng, groupIds)
        }.flow

    /** Markets matching [query], at most [SEARCH_LIMIT], in one request. */
    override suspend fun searchMarkets(query: String): AppResult<List<Market>> =
        when (val result = safeApiCaller.envelope { api.searchMarkets(MarketSearchRequestDto(1, SEARCH_LIMIT, query)) }) {
            is AppResult.Success -> AppResult.Success(result.data.markets.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> result
        }

    override suspend fun getFavoriteMarkets(): AppResult<List<Market>> =
        when (val result = safeApiCaller.envelope { api.getFavoriteMarkets() }) {
            is AppResult.Success -> AppResult.Success(result.data.markets.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> result
        }

    override suspend fun toggleFavorite(marketId: Int, isFavorite: Boolean?): AppResult<Boolean> =
        when (val result = safeApiCaller.envelope { api.toggleFavorite(marketId, MarketFavoriteRequestDto(isFavorite)) }) {
            is AppResult.Success -> AppResult.Success(result.data.isFavorite)
            is AppResult.Failure -> result
        }

    private companion object {
        const val SEARCH_LIMIT = 50
    }
}
