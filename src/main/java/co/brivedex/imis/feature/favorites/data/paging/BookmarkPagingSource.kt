/*
 * Loads the bookmarked products page by page for Paging, using the favorites search endpoint with
 * an empty filter set. Keys are page numbers starting at 1. Each load sends a request, unwraps the
 * envelope, and maps the products to the domain model. Failures returned by the envelope reader
 * and exceptions thrown during the load both become paging load errors, so neither escapes to the
 * pager.
 */
package co.brivedex.imis.feature.favorites.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.catalog.data.paging.toDomain
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductBasicFiltersDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductFilterBooleanDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.favorites.data.remote.FavoritesApi

internal class BookmarkPagingSource(
    private val api: FavoritesApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : PagingSource<Int, Product>() {

    /**
     * Finds the page nearest the anchor and recovers that page's own number: for example, prevKey
     * 2 gives 3, and page 1 (prevKey null, nextKey 2) gives 1. It returns null when there is no
     * anchor or both keys are null, and the reload then starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            // The first load has no key, so it asks for page 1.
            val page = params.key ?: 1
            val body = ProductSearchRequestDto(
                page = page,
                PAGE_SIZE,
                basic_filters = ProductBasicFiltersDto(
                    inline_filters = ProductFilterBooleanDto(),
                ),
            )
            // A Failure from the envelope reader is turned into a load error directly, without
            // going through errorMapper.
            when (val read = envelopeReader.readResults(api.searchBookmarkedProducts(body))) {
                is AppResult.Failure -> read.toPagingLoadError()
                is AppResult.Success -> {
                    val response = read.data
                    // Products from the bookmarks endpoint count as bookmarked when no flag is sent.
                    val items = response.products.orEmpty().map { dto ->
                        dto.toDomain().copy(
                            isBookmarked = dto.isBookmarked
                                ?: dto.productIsBookmarked
                                ?: true,
                        )
                    }
                    // When pagination data is missing, lastPage falls back to 1, so the next key
                    // becomes null and paging stops after this page.
                    val lastPage = response.paginateForProducts?.lastPage ?: 1
                    // For example, with lastPage 3, page 1 gives prev null and next 2, page 2
                    // gives prev 1 and next 3, and page 3 gives prev 2 and next null.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (page < lastPage) page + 1 else null,
                    )
                }
            }
        } catch (t: Throwable) {
            // Thrown errors, such as failed network calls, are mapped through errorMapper into a
            // load error instead of propagating.
            t.toPagingLoadError(errorMapper)
        }
    }

    companion object {
        /** Every page, the first one too, holds this many, so page numbers never overlap. */
        const val PAGE_SIZE = 10
    }
}
