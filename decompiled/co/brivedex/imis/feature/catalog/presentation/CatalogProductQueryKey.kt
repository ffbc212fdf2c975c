/*
 * Builds the ProductQueryKey for product queries from the catalog UI state. Most filters are
 * copied unchanged, the category id is chosen by priority, and the search text becomes null when
 * blank.
 */
package co.brivedex.imis.feature.catalog.presentation

// Product query key

internal fun CatalogUiState.toProductQueryKey(): CatalogViewModel.ProductQueryKey {
    // null when sub-categories are selected, else the filter parent category or the selected category
    val categoryId = when {
        // Selected sub-categories win: the category id is dropped so only sub-categories filter.
        // For example, subs [4, 7] with category 2 give categoryId null.
        selectedSubCategoryIds.isNotEmpty() -> null
        // With no sub-categories, filter parent 3 and selected category 9 give 3; with filter
        // parent null they give 9.
        filterParentCategoryId != null -> filterParentCategoryId
        else -> selectedCategoryId
    }

    // A null selectedSort leaves both sortBy and sortOrder null.
    return CatalogViewModel.ProductQueryKey(
        categoryId = categoryId,
        subCategoryIds = selectedSubCategoryIds,
        marketId = selectedMarketId,
        brandIds = selectedBrandIds,
        tagId = selectedTagId,
        query = searchQuery.takeIf { it.isNotBlank() },          // null if blank
        sortBy = selectedSort?.field,
        sortOrder = selectedSort?.order,
        minPrice = minPrice,
        maxPrice = maxPrice,
        inStockOnly = inStockOnly,
        selectedAttributes = selectedAttributes,
    )
}
