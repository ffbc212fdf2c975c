/*
 * Holds the catalog's plain domain models and the rules for which catalog tabs a category shows.
 * resolveCategoryCatalogTabs chooses tabs from a category's counts before any list loads.
 * refineCategoryCatalogTabsAfterLoad then narrows them once each shown list has loaded. Both pass
 * through tabsFor, so the two stages share one rule: the products tab is the fallback whenever
 * markets are missing.
 */
package co.brivedex.imis.feature.catalog.domain.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Unlike BrandDto, title and productsCount are non-null here, so mapping from the DTO has to
 * supply values when the server sends none.
 */
data class Brand(
    val id: Int,
    val title: String,
    val logo: String?,
    val cover: String?,
    val productsCount: Int,
    val description: String?,
)

/** A product group; the counts are null when the server sends none. */
data class Category(
    val id: Int,
    val title: String,
    val imageUrl: String? = null,
    val parentId: Int? = null,
    val children: ImmutableList<Category> = persistentListOf(),
    val directChildrenCount: Int? = null,
    val productsCount: Int? = null,
    val marketsCount: Int? = null,
)

/** A group has sub-groups when the server counts some or sent them. */
fun Category.hasSubcategories(): Boolean = (directChildrenCount ?: children.size) > 0

data class CategoryListResult(
    val parentTitle: String?,
    val parentCategory: Category?,
    val categories: List<Category>,
)

data class ProductAttributeDef(val id: Int, val name: String, val values: List<String>)

data class SelectedAttributeFilter(val id: Int, val values: List<String>)

data class BookmarkToggleResult(val isBookmarked: Boolean, val message: String?)

/** Which catalog tabs a category opens with; [initialTab] is 0 for products, 1 for markets. */
data class CategoryCatalogTabs(
    val showProductsTab: Boolean,
    val showMarketsTab: Boolean,
    val initialTab: Int,
    val showEmpty: Boolean,
)

/**
 * A tab shows when its count is positive; with neither, the products tab shows the empty state.
 */
fun resolveCategoryCatalogTabs(productCount: Int, marketsCount: Int?): CategoryCatalogTabs {
    val hasProducts = productCount > 0
    /**
     * A null markets count is treated as zero. For example, (5, null) gives the products tab only,
     * with initialTab 0.
     */
    val hasMarkets = (marketsCount ?: 0) > 0
    return tabsFor(hasProducts, hasMarkets)
}

/**
 * Once both lists have loaded, the tabs follow what they actually hold; before that, nothing
 * changes (null).
 */
fun refineCategoryCatalogTabsAfterLoad(
    showProductsTab: Boolean,
    showMarketsTab: Boolean,
    hasProducts: Boolean,
    hasMarkets: Boolean,
    productsLoaded: Boolean,
    marketsLoaded: Boolean,
): CategoryCatalogTabs? {
    // Waits only on the tabs currently shown and ignores a hidden tab's load state. With
    // showMarketsTab false, a result comes as soon as products have loaded.
    if ((showProductsTab && !productsLoaded) || (showMarketsTab && !marketsLoaded)) return null
    // Each flag is ANDed with its show flag, so a hidden tab stays hidden even if its list has
    // items. For example, with both tabs shown, no products and some markets, the result is
    // markets only, with initialTab 1.
    return tabsFor(showProductsTab && hasProducts, showMarketsTab && hasMarkets)
}

/**
 * Products shows when it has items or when markets has none, so at least one tab always shows. For
 * example, (false, false) gives the products tab with showEmpty true and initialTab 0.
 */
private fun tabsFor(hasProducts: Boolean, hasMarkets: Boolean) = CategoryCatalogTabs(
    showProductsTab = hasProducts || !hasMarkets,
    showMarketsTab = hasMarkets,
    initialTab = if (hasProducts || !hasMarkets) 0 else 1,
    showEmpty = !hasProducts && !hasMarkets,
)
