/*
 * Supplies product pages to the paging library by sending one search request per page key. All
 * filter and sort values are fixed at construction, so a different filter set needs a new source.
 * load builds the request, unwraps the envelope, maps products to the domain and derives the
 * neighbouring keys from the pagination block. Envelope failures and thrown errors both end as
 * paging load errors. buildBasicFilters packs the active filters into a single DTO, or null when
 * none apply.
 */
package co.brivedex.imis.feature.catalog.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.catalog.data.remote.CatalogApi
import co.brivedex.imis.feature.catalog.data.remote.dto.AttributeFilterItemDto
import co.brivedex.imis.feature.catalog.data.remote.dto.AttributeFilterWrapperDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductBasicFiltersDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductFilterBooleanDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductFilterValueDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductPriceFilterDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductSearchRequestDto
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter

/**
 * `PagingSource` for the product search endpoint.
 *
 * Owns its filter context (`categoryId / subCategoryIds / marketId / brandIds / tagId / query`,
 * price bounds, stock and attribute filters) and the active sort axis + direction.
 *
 * - `with_paginate_products = 1` so the response carries pagination metadata.
 */
class ProductPagingSource(
    private val api: CatalogApi,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
    private val categoryId: Int? = null,
    private val subCategoryIds: List<Int> = emptyList(),
    private val marketId: Int? = null,
    private val brandIds: List<Int> = emptyList(),
    private val tagId: Int? = null,
    private val query: String? = null,
    private val sortBy: String? = null,
    private val sortOrder: String? = null,
    private val minPrice: Long? = null,
    private val maxPrice: Long? = null,
    private val inStockOnly: Boolean = false,
    private val selectedAttributes: List<SelectedAttributeFilter> = emptyList(),
) : PagingSource<Int, Product>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            // Keys are 1-based page numbers; a null key, as on the first load, starts at page 1.
            val page = params.key ?: 1
            // Sorting defaults to priority ascending, and is_priority is sent as 1 only when a
            // category or sub-category filter is set, otherwise null.
            val response = api.searchProducts(
                ProductSearchRequestDto(
                    page = page,
                    limit = DEFAULT_PAGE_SIZE,
                    query = query.orEmpty(),
                    with_paginate_products = 1,
                    is_in_currency = 1,
                    sort_by = sortBy ?: "priority",
                    sort_order = sortOrder ?: "ASC",
                    basic_filters = buildBasicFilters(),
                    is_priority = if (categoryId != null || subCategoryIds.isNotEmpty()) 1 else null,
                ),
            )
            // A failure inside the envelope is returned as an error result here, while exceptions
            // from the request or mapping land in the catch below.
            when (val parsed = envelopeReader.readResults(response)) {
                is AppResult.Failure -> parsed.toPagingLoadError()
                is AppResult.Success -> {
                    val data = parsed.data
                    val products = data.products?.map { it.toDomain() } ?: emptyList()
                    val paginate = data.paginateForProducts
                    // The server's current page is preferred over the requested key for the next
                    // key. For example, page 3 with lastPage 5 gives nextKey 4. Without a
                    // pagination block totalPages is 1, so nextKey is null and paging stops.
                    val currentPage = paginate?.currentPage ?: page
                    val totalPages = paginate?.lastPage ?: 1
                    // prevKey comes from the requested page, so page 1 never links backwards.
                    LoadResult.Page(
                        data = products,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (currentPage < totalPages) currentPage + 1 else null,
                    )
                }
            }
        } catch (throwable: Throwable) {
            throwable.toPagingLoadError(errorMapper)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        // The page nearest the anchor is re-requested. Its prevKey plus one, or for the first page
        // its nextKey minus one, recovers its own number; a page with prevKey 2 refreshes at 3.
        // With no anchor, refresh starts over at page 1.
        val pivot = state.anchorPosition ?: return null
        return state.closestPageToPosition(pivot)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(pivot)?.nextKey?.minus(1)
    }

    /**
     * - sub-categories (or the single category) → `field=1, filter_type='specific'`
     * - brands → `field=1, filter_type='multi'`
     * Returns null when no filter is active.
     */
    private fun buildBasicFilters(): ProductBasicFiltersDto? {
        // Sub-category ids take precedence, and categoryId is ignored whenever any sub-category id
        // is given.
        val subCategoryFilter = when {
            subCategoryIds.isNotEmpty() ->
                ProductFilterValueDto(field = 1, mode = "multi", values = subCategoryIds, filter_type = "specific")
            categoryId != null ->
                ProductFilterValueDto(field = 1, mode = "multi", values = listOf(categoryId), filter_type = "specific")
            else -> null
        }
        // Market and tag filters use the same single-value specific shape as the category filter.
        val marketFilter = marketId?.let {
            ProductFilterValueDto(field = 1, mode = "multi", values = listOf(it), filter_type = "specific")
        }

        val brandFilter = if (brandIds.isNotEmpty()) {
            ProductFilterValueDto(field = 1, mode = "multi", values = brandIds, filter_type = "multi")
        } else null

        val tagFilter = tagId?.let {
            ProductFilterValueDto(field = 1, mode = "multi", values = listOf(it), filter_type = "specific")
        }

        // Example: only minPrice 500 gives [500, Long.MAX_VALUE]; only maxPrice 800 gives [0,
        // 800].
        val priceFilter = if (minPrice != null || maxPrice != null) {
            ProductPriceFilterDto(
                // A missing bound is left open.
                value = listOf(minPrice ?: 0L, maxPrice ?: Long.MAX_VALUE),
            )
        } else null

        // When inStockOnly is false, no stock condition is sent at all rather than a negated one.
        val inlineFilters = if (inStockOnly) {
            ProductFilterBooleanDto(
                field = 1,
                filter_type = "more_than",
                value = listOf(1),
            )
        } else null

        // Each selected attribute becomes one item pairing its id with its chosen values.
        val attributeFilter = if (selectedAttributes.isNotEmpty()) {
            AttributeFilterWrapperDto(
                value = selectedAttributes.map { AttributeFilterItemDto(it.id, it.values) },
            )
        } else null

        // The two nested checks together return null only when all seven filters are absent.
        if (subCategoryFilter == null && marketFilter == null && brandFilter == null && tagFilter == null) {
            if (priceFilter == null && inlineFilters == null && attributeFilter == null) {
                return null
            }
        }

        return ProductBasicFiltersDto(
            brand_ids = brandFilter,
            sub_category_ids = subCategoryFilter,
            market_ids = marketFilter,
            product_tag_ids = tagFilter,
            price_filter = priceFilter,
            inline_filters = inlineFilters,
            attribute_filter = attributeFilter,
        )
    }

    private companion object {
        /**
         * Sent as the limit on every request regardless of params.loadSize.
         */
        const val DEFAULT_PAGE_SIZE = 10
    }
}
