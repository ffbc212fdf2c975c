/*
 * Pages through the market search for the paging library. Each load posts one page request,
 * unwraps the envelope with ApiEnvelopeReader and maps the DTOs to Market. Any thrown error is
 * turned into a load error through NetworkErrorMapper. Keys are page numbers starting at 1.
 */
package co.brivedex.imis.feature.markets.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.market.Market
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.markets.data.remote.MarketApi
import co.brivedex.imis.feature.markets.data.remote.MarketDto
import co.brivedex.imis.feature.markets.data.remote.MarketSearchRequestDto

class MarketPagingSource(
    private val api: MarketApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
    private val query: String?,
    private val lat: Double?,
    private val lng: Double?,
    private val groupIds: List<Int>,
) : PagingSource<Int, Market>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Market> = try {
        // The first load has no key and starts at page 1; the request always asks for PAGE_SIZE
        // items, whatever params.loadSize says.
        val page = params.key ?: 1
        val response = api.searchMarkets(MarketSearchRequestDto(page, PAGE_SIZE, query, lat, lng, groupIds))
        // Keys follow lastPage: page 3 of 5 gives prev 2 and next 4, and page 5 gives no next. A
        // missing lastPage counts as 1, which ends paging after page 1.
        when (val read = envelopeReader.readResults(response)) {
            is AppResult.Failure -> read.toPagingLoadError()
            is AppResult.Success -> LoadResult.Page(
                data = read.data.markets.orEmpty().map { it.toDomain() },
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (page < (read.data.lastPage ?: 1)) page + 1 else null,
            )
        }
    } catch (t: Throwable) {
        t.toPagingLoadError(errorMapper)
    }

    /**
     * The page nearest the anchor is reloaded by taking its prevKey plus one, or for page 1 its
     * nextKey minus one; with neither key, null restarts paging at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Market>): Int? = state.anchorPosition?.let { anchor ->
        state.closestPageToPosition(anchor)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

/**
 * A missing title becomes empty, a missing open flag counts as open, and a missing favourite flag
 * counts as not a favourite.
 */
fun MarketDto.toDomain(): Market = Market(
    id = id,
    title = title.orEmpty(),
    imageUrl = image,
    logoUrl = logo,
    address = address,
    rating = rating,
    isOpen = isOpen ?: true,
    isFavorite = isFavorite ?: false,
    lat = lat,
    lng = lng,
)
