package co.brivedex.imis.feature.catalog.presentation

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

// ═══════════════════════════════════════════════════════════════════
//  منطق بارگذاری محصولات
// ═══════════════════════════════════════════════════════════════════

@OptIn(ExperimentalCoroutinesApi::class)
internal fun CatalogViewModel.loadProducts(keys: Flow<CatalogViewModel.ProductQueryKey>) =
    keys.flatMapLatest { key ->
        getProductsUseCase(
            categoryId = key.categoryId,
            subCategoryIds = key.subCategoryIds,
            marketId = key.marketId,
            brandIds = key.brandIds,
            tagId = key.tagId,
            query = key.query,
            sortBy = key.sortBy,
            sortOrder = key.sortOrder,
            minPrice = key.minPrice,
            maxPrice = key.maxPrice,
            inStockOnly = key.inStockOnly,
            selectedAttributes = key.selectedAttributes,
        )
    }
