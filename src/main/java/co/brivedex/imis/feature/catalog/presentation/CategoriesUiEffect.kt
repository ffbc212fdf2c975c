/*
 * Sealed set of one-off categories-screen effects, so a when over them needs no else branch.
 */
package co.brivedex.imis.feature.catalog.presentation

sealed interface CategoriesUiEffect {
    /**
     * Defaults show both tabs, start on tab 0, and keep the current screen.
     */
    data class NavigateToCatalog(
        val categoryId: Int,
        val title: String,
        val showProductsTab: Boolean = true,
        val showMarketsTab: Boolean = true,
        val initialTab: Int = 0,
        val showEmpty: Boolean = false,
        val replaceCurrent: Boolean = false,
    ) : CategoriesUiEffect
    data class NavigateToSubCategory(val categoryId: Int, val title: String) : CategoriesUiEffect
    data object ShowNoProducts : CategoriesUiEffect
}
