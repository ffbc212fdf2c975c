/*
 * The catalog screen's contract. CatalogUiState is one immutable state holding every filter, sheet
 * flag, loaded list and cart count, and CatalogUiEvent is the set of actions the screen sends to
 * change it. BrandsUiState and BrandsUiEvent play the same roles for the brand list. Lists and
 * maps use kotlinx immutable collections, which Compose can treat as stable. Every field has a
 * default, so CatalogUiState() is a complete starting state, and later states are made with copy.
 */
package co.brivedex.imis.feature.catalog.presentation

import co.brivedex.imis.core.config.domain.SortOption
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.catalog.domain.model.Brand
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.ProductAttributeDef
import co.brivedex.imis.feature.catalog.domain.model.SelectedAttributeFilter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * The catalog's filters, sheets and lists. [query] is what is typed; [debouncedQuery] is what the
 * product list searches. [variantCounts] keys are packed variety ids.
 */
data class CatalogUiState(
    val sortOptions: ImmutableList<SortOption> = persistentListOf(),
    val isMultiShopMode: Boolean = false,
    val selectedTab: Int = 0,
    val showProductsTab: Boolean = true,
    val showMarketsTab: Boolean = true,
    val showCategoryEmpty: Boolean = false,
    val productCartCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val cartTotalCount: Int = 0,
    val selectedCategoryId: Int? = null,
    val selectedSubCategoryIds: ImmutableList<Int> = persistentListOf(),
    val selectedMarketId: Int? = null,
    val selectedBrandIds: ImmutableList<Int> = persistentListOf(),
    val selectedTagId: Int? = null,
    val sort: SortOption = SortOption(),
    val minPrice: Long? = null,
    val maxPrice: Long? = null,
    val inStockOnly: Boolean = false,
    val latestOnly: Boolean = false,
    val selectedAttributes: ImmutableList<SelectedAttributeFilter> = persistentListOf(),
    val query: String = "",
    val debouncedQuery: String = "",
    val marketSearchQuery: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val marketToggledFavoriteIds: Set<Int> = emptySet(),
    val showCategorySheet: Boolean = false,
    val showSortSheet: Boolean = false,
    val showFilterSheet: Boolean = false,
    val showSubCategorySheet: Boolean = false,
    val showBrandSheet: Boolean = false,
    val showPriceSheet: Boolean = false,
    val attributeSheetId: Int? = null,
    val categories: ImmutableList<Category> = persistentListOf(),
    val isCategoriesLoading: Boolean = false,
    val brands: ImmutableList<Brand> = persistentListOf(),
    val isBrandsLoading: Boolean = false,
    val filterParentCategoryId: Int? = null,
    val subCategories: ImmutableList<Category> = persistentListOf(),
    val attributes: ImmutableList<ProductAttributeDef> = persistentListOf(),
    val subCategoriesLoading: Boolean = false,
    val error: String? = null,
    val variantDialogProduct: Product? = null,
    val variantCounts: ImmutableMap<Int, Int> = persistentMapOf(),
    val isVariantLoading: Boolean = false,
    val bookmarkOverrides: ImmutableMap<Int, Boolean> = persistentMapOf(),
)

/**
 * A sealed interface, so a when over events must cover every case, and adding an event forces
 * every exhaustive handler to deal with it.
 */
sealed interface CatalogUiEvent {
    data class QueryChanged(val value: String) : CatalogUiEvent
    data class InitialQuerySet(val value: String) : CatalogUiEvent
    data class CategorySelected(val categoryId: Int?) : CatalogUiEvent
    data class MarketSelected(val marketId: Int?) : CatalogUiEvent
    // BrandSelected takes a nullable id, while BrandToggled always names one brand; the state
    // keeps the selection as the list selectedBrandIds.
    data class BrandSelected(val brandId: Int?) : CatalogUiEvent
    data class BrandToggled(val brandId: Int) : CatalogUiEvent
    data class TagSelected(val tagId: Int?) : CatalogUiEvent
    data object ShowSort : CatalogUiEvent
    data object DismissSort : CatalogUiEvent
    data class SortSelected(val sort: SortOption) : CatalogUiEvent
    data object ShowCategorySheet : CatalogUiEvent
    data object DismissCategorySheet : CatalogUiEvent
    data object ShowFilter : CatalogUiEvent
    data object DismissFilter : CatalogUiEvent
    // Both bounds are nullable, like minPrice and maxPrice in the state, so either side of the
    // range can stay open.
    data class PriceRangeChanged(val min: Long?, val max: Long?) : CatalogUiEvent
    data class InStockToggled(val enabled: Boolean) : CatalogUiEvent
    data class LatestToggled(val enabled: Boolean) : CatalogUiEvent
    data object ClearFilters : CatalogUiEvent
    data object ShowSubCategorySheet : CatalogUiEvent
    data object DismissSubCategorySheet : CatalogUiEvent
    data object ShowBrandSheet : CatalogUiEvent
    data object DismissBrandSheet : CatalogUiEvent
    data object ShowPriceSheet : CatalogUiEvent
    data object DismissPriceSheet : CatalogUiEvent
    // The state holds this as the single nullable attributeSheetId, so at most one attribute sheet
    // can be open at a time.
    data class ShowAttributeSheet(val attributeId: Int) : CatalogUiEvent
    data object DismissAttributeSheet : CatalogUiEvent
    // FilterParentCategorySelected takes a nullable id, like filterParentCategoryId in the state,
    // while SubCategoryToggled always names one sub-category.
    data class FilterParentCategorySelected(val categoryId: Int?) : CatalogUiEvent
    data class SubCategoryToggled(val categoryId: Int) : CatalogUiEvent
    // Names one value under one attribute id, the same pairing SelectedAttributeFilter keeps as an
    // id with its list of values.
    data class AttributeValueToggled(val attributeId: Int, val value: String) : CatalogUiEvent
    data class ProductClicked(val productId: Int) : CatalogUiEvent
    data object DismissError : CatalogUiEvent
    data object CartClicked : CatalogUiEvent
    // Adding and incrementing carry the whole Product, while decrementing and removing carry only
    // its id.
    data class AddToCartClicked(val product: Product) : CatalogUiEvent
    data class IncrementProductInCart(val product: Product) : CatalogUiEvent
    data class DecrementProductInCart(val productId: Int) : CatalogUiEvent
    data class RemoveProductFromCart(val productId: Int) : CatalogUiEvent
    data object DismissVariantDialog : CatalogUiEvent
    // Variant events all name a single varietyId, while variantCounts in the state maps Int keys
    // to counts.
    data class VariantSelected(val varietyId: Int) : CatalogUiEvent
    data class IncrementVariant(val varietyId: Int) : CatalogUiEvent
    data class DecrementVariant(val varietyId: Int) : CatalogUiEvent
    data class DeleteVariant(val varietyId: Int) : CatalogUiEvent
    data object ProceedToCheckoutClicked : CatalogUiEvent
    data class ToggleFavoriteClicked(val productId: Int) : CatalogUiEvent
    // Uses the same numbering as CategoryCatalogTabs.initialTab.
    data class TabSelected(val index: Int) : CatalogUiEvent
    // Mirrors the four fields of CategoryCatalogTabs one for one, so a result of
    // resolveCategoryCatalogTabs can be sent as a single event.
    data class ApplyInitialTabConfig(
        val showProductsTab: Boolean,
        val showMarketsTab: Boolean,
        val initialTab: Int,
        val showEmpty: Boolean,
    ) : CatalogUiEvent
    // Carries the last four arguments of refineCategoryCatalogTabsAfterLoad. The two show flags
    // are not included; they are already held in the state as showProductsTab and showMarketsTab.
    data class RefineTabsAfterLoad(
        val hasProducts: Boolean,
        val hasMarkets: Boolean,
        val productsLoaded: Boolean,
        val marketsLoaded: Boolean,
    ) : CatalogUiEvent
    data class MarketClicked(val marketId: Int) : CatalogUiEvent
    data class MarketFavoriteToggled(val marketId: Int) : CatalogUiEvent
    data object RefreshMarketLocation : CatalogUiEvent
}

/**
 * BrandsScreen reads currentPage 0 together with a null errorMessage as the first load.
 * hasNextPage starts true, so BrandsList's first load-more check is not blocked.
 */
data class BrandsUiState(
    val brands: ImmutableList<Brand> = persistentListOf(),
    val isEmpty: Boolean = false,
    val errorMessage: String? = null,
    val isLoadingMore: Boolean = false,
    val currentPage: Int = 0,
    val hasNextPage: Boolean = true,
    val query: String = "",
    val isSearchVisible: Boolean = false,
)

/**
 * Load is what both retry buttons in BrandsRoute send. LoadMore is sent by BrandsList when the end
 * is near, another page exists, nothing is loading and no error is shown.
 */
sealed interface BrandsUiEvent {
    data object Load : BrandsUiEvent
    data object LoadMore : BrandsUiEvent
    data object ToggleSearch : BrandsUiEvent
    data class QueryChanged(val query: String) : BrandsUiEvent
}
