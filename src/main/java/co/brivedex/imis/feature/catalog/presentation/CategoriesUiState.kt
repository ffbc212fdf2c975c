package co.brivedex.imis.feature.catalog.presentation

import co.brivedex.imis.feature.catalog.domain.model.Category

import gb.t6_2

import of.b_2

import pf.g_2

/**
 * Only filterQuery affects displayed, so query may differ from it. A filter of only spaces counts
 * as blank and shows every category.
 */
data class CategoriesUiState(
    val categories: b_2<Category> = g_2.T,
    val isLoading: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val filterQuery: String = "",
    val isSearchVisible: Boolean = false,
    val screenTitle: String? = null
) {
    // All categories when the filter is blank, otherwise those whose title contains it, ignoring case.
    val displayed: b_2<Category>
        get() = if (filterQuery.isBlank()) categories
        else t6_2.c(categories.filter { it.title.contains(filterQuery, ignoreCase = true) })
}
