/*
 * The domain-side contract that the catalog use cases call and that CatalogModule binds to
 * DefaultCatalogRepository. One-shot reads and the bookmark toggle suspend and return AppResult,
 * so failure is part of the return type. The product list is the one exception: it is a Flow of
 * PagingData that loads pages as it is collected.
 */
package co.brivedex.imis.feature.catalog.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.catalog.domain.model.BookmarkToggleResult
import co.brivedex.imis.feature.catalog.domain.model.Brand
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.CategoryListResult
import co.brivedex.imis.feature.catalog.domain.model.ProductAttributeDef
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter
import kotlinx.coroutines.flow.Flow

interface CatalogRepository {
    suspend fun getBrands(): AppResult<List<Brand>>

    suspend fun getCategories(parentId: Int?): AppResult<CategoryListResult>

    suspend fun getProductForVariants(productId: Int): AppResult<Product>

    /**
     * Not suspend: it returns the Flow at once, and requests happen only while it is collected.
     * Every filter parameter is required here; the defaults live in GetProductsUseCase.
     */
    fun getProductsPager(
        categoryId: Int?,
        subCategoryIds: List<Int>,
        marketId: Int?,
        brandIds: List<Int>,
        tagId: Int?,
        query: String?,
        sortBy: String?,
        sortOrder: String?,
        minPrice: Long?,
        maxPrice: Long?,
        inStockOnly: Boolean,
        selectedAttributes: List<SelectedAttributeFilter>,
    ): Flow<PagingData<Product>>

    /**
     * Sub-groups and their attribute definitions come back in one AppResult, so they succeed or
     * fail together.
     */
    suspend fun getSubCategoriesWithAttributes(parentId: Int): AppResult<Pair<List<Category>, List<ProductAttributeDef>>>

    suspend fun toggleBookmark(productId: Int): AppResult<BookmarkToggleResult>
}
