/*
 * Implements MarketRepository over MarketApi. The paged market list goes through
 * MarketPagingSource, while every other call is a single request wrapped by SafeApiCaller. On
 * failure that call's AppResult is passed through; on success its DTOs are mapped to domain types
 * with the same null fallbacks as the list. The market search endpoint serves three callers with
 * different sizes: the pager, the capped text search and the map.
 */
package co.brivedex.imis.feature.markets.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.mapOrEmptyBody
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.catalog.data.paging.toDomain
import co.brivedex.imis.feature.catalog.data.remote.dto.BookmarkToggleDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductBasicFiltersDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductFilterValueDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.markets.data.paging.MarketPagingSource
import co.brivedex.imis.feature.markets.data.paging.toDomain
import co.brivedex.imis.core.model.market.MarketCategory
import co.brivedex.imis.feature.markets.data.remote.MarketApi
import co.brivedex.imis.feature.markets.data.remote.MarketCommentRequestDto
import co.brivedex.imis.feature.markets.data.remote.MarketCommentsRequestDto
import co.brivedex.imis.feature.markets.data.remote.MarketDetailResponseDto
import co.brivedex.imis.feature.markets.data.remote.MarketDto
import co.brivedex.imis.feature.markets.data.remote.MarketGroupDto
import co.brivedex.imis.feature.markets.data.remote.MarketFavoriteRequestDto
import co.brivedex.imis.feature.markets.data.remote.MarketSearchRequestDto
import co.brivedex.imis.feature.markets.domain.model.MarketComment
import co.brivedex.imis.feature.markets.domain.model.MarketGroup
import co.brivedex.imis.feature.markets.domain.model.MarketMapItem
import co.brivedex.imis.feature.markets.domain.model.MarketProduct
import co.brivedex.imis.feature.markets.domain.repository.MarketRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultMarketRepository @Inject constructor(
    private val api: MarketApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : MarketRepository {

    /**
     * The factory builds a fresh MarketPagingSource on every refresh, since a paging source cannot
     * be reused after it is invalidated; pageSize 20 matches the size the source itself requests.
     */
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

    /**
     * The favourites reply has the same list shape as the search, so the same mapping applies and
     * lastPage is ignored.
     */
    override suspend fun getFavoriteMarkets(): AppResult<List<Market>> =
        when (val result = safeApiCaller.envelope { api.getFavoriteMarkets() }) {
            is AppResult.Success -> AppResult.Success(result.data.markets.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /**
     * Returns the favourite state from the server's reply rather than flipping the local one, so
     * the caller gets what was actually stored.
     */
    override suspend fun toggleFavorite(marketId: Int, isFavorite: Boolean?): AppResult<Boolean> =
        when (val result = safeApiCaller.envelope { api.toggleFavorite(marketId, MarketFavoriteRequestDto(isFavorite)) }) {
            is AppResult.Success -> AppResult.Success(result.data.isFavorite)
            is AppResult.Failure -> result
        }

    override suspend fun getMarketGroups(): AppResult<List<MarketGroup>> =
        when (val result = safeApiCaller.envelope { api.getGroups() }) {
            is AppResult.Success -> AppResult.Success(result.data.groups.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /** All markets of [groupIds], at most [MAP_LIMIT], nearest first, in one request. */
    override suspend fun getMarketsForMap(groupIds: List<Int>, lat: Double?, lng: Double?): AppResult<List<MarketMapItem>> =
        when (val result = safeApiCaller.envelope { api.searchMarkets(MarketSearchRequestDto(1, MAP_LIMIT, null, lat, lng, groupIds)) }) {
            is AppResult.Success -> AppResult.Success(
                result.data.markets.orEmpty().map { m ->
                    MarketMapItem(
                        id = m.id, title = m.title.orEmpty(), address = m.address, imageUrl = m.image, logoUrl = m.logo,
                        rating = m.rating, lat = m.lat, lng = m.lng, isFavorite = m.isFavorite ?: false,
                    )
                },
            )
            is AppResult.Failure -> result
        }

    /**
     * A market missing from the reply goes to the empty-body handling of mapOrEmptyBody instead of
     * the mapper; otherwise the market and the detail fields are merged.
     */
    override suspend fun getMarketDetail(marketId: Int): AppResult<Market> =
        when (val result = safeApiCaller.envelope { api.getMarketDetail(marketId) }) {
            is AppResult.Success -> result.data.market.mapOrEmptyBody { mapMarketDetail(result.data, it) }
            is AppResult.Failure -> result
        }

    /**
     * Starts from the list mapping and adds phone, hours, description and categories; a category
     * without a title gets an empty one.
     */
    private fun mapMarketDetail(response: MarketDetailResponseDto, market: MarketDto): Market =
        market.toDomain().copy(
            phone = response.phone,
            workHours = response.workHours,
            description = response.description,
            categories = response.categories.orEmpty().map { MarketCategory(it.id, it.title.orEmpty()) },
        )

    /**
     * Reuses the catalog product search, filtered to this one market and limited to PRODUCTS_LIMIT
     * on page 1, so products past that limit are not returned.
     */
    override suspend fun getMarketProducts(marketId: Int): AppResult<List<MarketProduct>> {
        // The filter names this market's id as its only value; the other fields describe the
        // filter to the search endpoint.
        val filter = ProductFilterValueDto(field = 1, mode = "multi", values = listOf(marketId), filter_type = "specific")
        val request = ProductSearchRequestDto(page = 1, limit = PRODUCTS_LIMIT, basic_filters = ProductBasicFiltersDto(market_ids = filter))
        return when (val result = safeApiCaller.envelope { api.searchProducts(request) }) {
            is AppResult.Success -> AppResult.Success(
                result.data.products.orEmpty().map { it.toDomain() }.map { p ->
                    MarketProduct(
                        id = p.id, title = p.title, imageUrl = p.imageUrl, price = p.price, finalPrice = p.finalPrice,
                        discountPercent = p.discountPercent, shopTitle = p.marketTitle, boxPrice = p.boxPrice,
                        existingNumber = p.existingNumber, isBookmarked = p.isBookmarked, priceOverride = p.priceOverride,
                    )
                },
            )
            is AppResult.Failure -> result
        }
    }

    /**
     * The request carries the state the user saw; the result pairs the server's new state, which
     * is false when missing, with the envelope's message.
     */
    override suspend fun toggleProductBookmark(productId: Int, wasBookmarked: Boolean): AppResult<Pair<Boolean, String?>> =
        when (val result = safeApiCaller.envelopeWithMessage { api.toggleProductBookmark(productId, BookmarkToggleDto(wasBookmarked)) }) {
            is AppResult.Success -> AppResult.Success((result.data.data.isBookmarked == true) to result.data.message)
            is AppResult.Failure -> result
        }

    /**
     * One page of COMMENTS_PAGE_SIZE comments; a missing score becomes 0 and missing texts become
     * empty, while createdAt stays nullable.
     */
    override suspend fun getMarketComments(marketId: Int, page: Int): AppResult<List<MarketComment>> =
        when (val result = safeApiCaller.envelope { api.getComments(marketId, MarketCommentsRequestDto(page, COMMENTS_PAGE_SIZE)) }) {
            is AppResult.Success -> AppResult.Success(
                result.data.comments.orEmpty().map { c ->
                    MarketComment(c.id, c.score ?: 0, c.title.orEmpty(), c.comment.orEmpty(), c.userName.orEmpty(), c.createdAt)
                },
            )
            is AppResult.Failure -> result
        }

    /**
     * Sends the comment and reports only success or failure through unitEnvelope; the reply body
     * is not read here.
     */
    override suspend fun sendMarketComment(
        marketId: Int,
        score: Int,
        title: String,
        comment: String,
        anonymous: Boolean,
    ): AppResult<Unit> = safeApiCaller.unitEnvelope { api.sendComment(marketId, MarketCommentRequestDto(score, title, comment, anonymous)) }

    /**
     * Recursive: each child group is mapped the same way, so the domain tree keeps the server's
     * depth.
     */
    private fun MarketGroupDto.toDomain(): MarketGroup =
        MarketGroup(id, title.orEmpty(), children.orEmpty().map { it.toDomain() })

    /**
     * These limits cap single requests; search, map and products never ask for a second page, so
     * anything past the cap is not fetched.
     */
    private companion object {
        const val SEARCH_LIMIT = 50
        const val MAP_LIMIT = 200
        const val PRODUCTS_LIMIT = 100
        const val COMMENTS_PAGE_SIZE = 10
    }
}
