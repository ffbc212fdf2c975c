/*
 * Thin use cases, each forwarding one call to CatalogRepository with no logic of its own. Every
 * one is Hilt-injectable through its @Inject constructor and is invoked like a function through
 * operator invoke. GetProductsUseCase alone adds defaults to every parameter, so callers name only
 * the filters they set.
 */
package co.brivedex.imis.feature.catalog.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.catalog.domain.model.BookmarkToggleResult
import co.brivedex.imis.feature.catalog.domain.model.Brand
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.CategoryListResult
import co.brivedex.imis.feature.catalog.domain.model.ProductAttributeDef
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter
import co.brivedex.imis.feature.catalog.domain.repository.CatalogRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Every filter is optional; search passes only its query. [shopId] is the market's id. */
class GetProductsUseCase @Inject constructor(private val repository: CatalogRepository) {
    /**
     * Arguments are forwarded by position, so their order must match getProductsPager's parameter
     * list exactly, with shopId landing in marketId. Swapping two arguments of the same type, such
     * as minPrice and maxPrice or sortBy and sortOrder, would still compile but quietly change the
     * query.
     */
    operator fun invoke(
        categoryId: Int? = null,
        subCategoryIds: List<Int> = emptyList(),
        shopId: Int? = null,
        brandIds: List<Int> = emptyList(),
        tagId: Int? = null,
        query: String? = null,
        sortBy: String? = null,
        sortOrder: String? = null,
        minPrice: Long? = null,
        maxPrice: Long? = null,
        inStockOnly: Boolean = false,
        selectedAttributes: List<SelectedAttributeFilter> = emptyList(),
    ): Flow<PagingData<Product>> = repository.getProductsPager(
        categoryId, subCategoryIds, shopId, brandIds, tagId, query, sortBy, sortOrder, minPrice, maxPrice,
        inStockOnly, selectedAttributes,
    )
}

class GetCategoriesUseCase @Inject constructor(private val repository: CatalogRepository) {
    /**
     * A call with no argument passes null through to getCategories.
     */
    suspend operator fun invoke(parentId: Int? = null): AppResult<CategoryListResult> = repository.getCategories(parentId)
}

class GetBrandsUseCase @Inject constructor(private val repository: CatalogRepository) {
    suspend operator fun invoke(): AppResult<List<Brand>> = repository.getBrands()
}

class GetSubCategoriesWithAttributesUseCase @Inject constructor(private val repository: CatalogRepository) {
    /**
     * Unlike the category call, parentId has no default here, so the caller must always name a
     * parent.
     */
    suspend operator fun invoke(parentId: Int): AppResult<Pair<List<Category>, List<ProductAttributeDef>>> =
        repository.getSubCategoriesWithAttributes(parentId)
}

class GetProductForVariantsUseCase @Inject constructor(private val repository: CatalogRepository) {
    suspend operator fun invoke(productId: Int): AppResult<Product> = repository.getProductForVariants(productId)
}

class ToggleProductBookmarkUseCase @Inject constructor(private val repository: CatalogRepository) {
    suspend operator fun invoke(productId: Int): AppResult<BookmarkToggleResult> = repository.toggleBookmark(productId)
}
