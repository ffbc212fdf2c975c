package co.brivedex.imis.feature.catalog.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.mapOrEmptyBody
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.catalog.data.mapper.toDomainProduct
import co.brivedex.imis.feature.catalog.data.paging.ProductPagingSource
import co.brivedex.imis.feature.catalog.data.remote.CatalogApi
import co.brivedex.imis.feature.catalog.data.remote.dto.BrandListRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CatalogProductDetailRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CategoryDto
import co.brivedex.imis.feature.catalog.data.remote.dto.CategorySearchRequestDto
import co.brivedex.imis.feature.catalog.data.remote.dto.ProductAttributeDefDto
import co.brivedex.imis.feature.catalog.domain.model.BookmarkToggleResult
import co.brivedex.imis.feature.catalog.domain.model.Brand
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.CategoryListResult
import co.brivedex.imis.feature.catalog.domain.model.ProductAttributeDef
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter
import co.brivedex.imis.feature.catalog.domain.repository.CatalogRepository
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [CatalogRepository].
 */
class DefaultCatalogRepository @Inject constructor(
    private val api: CatalogApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : CatalogRepository {

    /**
     * Sends one request built with the fixed arguments 1 and 100. A missing brand list yields an
     * empty list, a missing title becomes an empty string, and a missing productsCount becomes 0.
     */
    override suspend fun getBrands(): AppResult<List<Brand>> =
        when (val r = safeApiCaller.envelope { api.getBrands(BrandListRequestDto(1, 100)) }) {
            is AppResult.Success -> AppResult.Success(
                r.data.brands.orEmpty().map { dto ->
                    Brand(
                        id = dto.id,
                        title = dto.title.orEmpty(),
                        logo = dto.logo,
                        cover = dto.cover,
                        productsCount = dto.productsCount ?: 0,
                        description = dto.description,
                    )
                },
            )

            is AppResult.Failure -> r
        }

    /**
     * A null parentId is sent as 0. The other search fields are fixed positional values, including
     * CATEGORY_GROUP_DEPTH. The returned categories are the parent group's children, each mapped
     * recursively along with its own children.
     */
    override suspend fun getCategories(parentId: Int?): AppResult<CategoryListResult> =
        when (
            val r = safeApiCaller.envelope {
                api.searchProductGroups(
                    CategorySearchRequestDto(
                        "",
                        1000,
                        1,
                        1,
                        CATEGORY_GROUP_DEPTH,
                        0,
                        parentId ?: 0,
                    ),
                )
            }
        ) {
            is AppResult.Success -> {
                // When the response has no parent group, parentTitle and parentCategory are null
                // and categories is empty. For the title, name is preferred over title.
                val pg = r.data.parentGroup
                AppResult.Success(
                    CategoryListResult(
                        // A blank parent name is reported as no name.
                        parentTitle = pg?.let { group -> (group.name ?: group.title ?: "").ifBlank { null } },
                        parentCategory = pg?.toDomain(),
                        categories = pg?.children.orEmpty().map { it.toDomain() },
                    ),
                )
            }

            is AppResult.Failure -> r
        }

    override suspend fun getProductForVariants(productId: Int): AppResult<Product> =
        when (val r = safeApiCaller.envelope { api.getProductDetails(CatalogProductDetailRequestDto(productId)) }) {
            is AppResult.Success -> r.data.product.mapOrEmptyBody { it.toDomainProduct() }
            is AppResult.Failure -> r
        }

    /**
     * The Pager may call pagingSourceFactory again whenever the list is invalidated. Each call
     * creates a fresh ProductPagingSource with the same captured filters. To use different
     * filters, call this method again to get a new flow. Pages hold PAGE_SIZE (10) items, and
     * placeholders are disabled.
     */
    override fun getProductsPager(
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
    ): Flow<PagingData<Product>> = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = {
            ProductPagingSource(
                api = api,
                envelopeReader = envelopeReader,
                errorMapper = errorMapper,
                categoryId = categoryId,
                subCategoryIds = subCategoryIds,
                marketId = marketId,
                brandIds = brandIds,
                tagId = tagId,
                query = query,
                sortBy = sortBy,
                sortOrder = sortOrder,
                minPrice = minPrice,
                maxPrice = maxPrice,
                inStockOnly = inStockOnly,
                selectedAttributes = selectedAttributes,
            )
        },
    ).flow

    /**
     * Unlike getCategories, this request uses named arguments and sets with_attributes = 1 and
     * paginate = 0, with per_page = 100. The result pairs the parent group's allChildren (not its
     * children) with its attribute definitions. Both lists are empty if no parent group comes
     * back.
     */
    override suspend fun getSubCategoriesWithAttributes(
        parentId: Int,
    ): AppResult<Pair<List<Category>, List<ProductAttributeDef>>> =
        when (
            val r = safeApiCaller.envelope {
                api.searchProductGroups(
                    CategorySearchRequestDto(
                        per_page = 100,
                        page = 1,
                        status = 1,
                        with_products = 0,
                        parent_id = parentId,
                        with_attributes = 1,
                        paginate = 0,
                    ),
                )
            }
        ) {
            is AppResult.Success -> {
                val pg = r.data.parentGroup
                AppResult.Success(
                    Pair(
                        pg?.allChildren.orEmpty().map { it.toDomain() },
                        pg?.attributes.orEmpty().map { it.toDomain() },
                    ),
                )
            }

            is AppResult.Failure -> r
        }

    /**
     * envelopeWithMessage keeps the server's message alongside the data. An isBookmarked value of
     * null counts as false, so only an explicit true reports the product as bookmarked.
     */
    override suspend fun toggleBookmark(productId: Int): AppResult<BookmarkToggleResult> =
        when (val r = safeApiCaller.envelopeWithMessage { api.toggleBookmark(productId) }) {
            is AppResult.Success -> AppResult.Success(
                BookmarkToggleResult(
                    isBookmarked = r.data.data.isBookmarked == true,
                    message = r.data.message,
                ),
            )

            is AppResult.Failure -> r
        }

    /**
     * A null name becomes an empty string, and null values become an empty list.
     */
    private fun ProductAttributeDefDto.toDomain(): ProductAttributeDef = ProductAttributeDef(
        id = id,
        name = name.orEmpty(),
        values = values.orEmpty(),
    )

    /**
     * Mapping recurses into children. When two source fields exist, the first one wins: name over
     * title, cover over image, direct counts over totals. Example: children of size 3 with a null
     * directChildrenCount gives 3; if children is also null, the count stays null. A null id
     * becomes 0.
     */
    private fun CategoryDto.toDomain(): Category = Category(
        id = id ?: 0,
        title = name ?: title.orEmpty(),
        imageUrl = cover ?: image,
        parentId = parentId,
        children = children.orEmpty().map { it.toDomain() }.toImmutableList(),
        directChildrenCount = directChildrenCount ?: children?.size,
        productsCount = directProductsCount ?: productsCount,
        marketsCount = directMarketsCount ?: marketsCount,
    )

    private companion object {
        // Depth value sent in every getCategories search request.
        const val CATEGORY_GROUP_DEPTH = 4
        // Page size used for the product Pager configuration.
        const val PAGE_SIZE = 10
    }
}
