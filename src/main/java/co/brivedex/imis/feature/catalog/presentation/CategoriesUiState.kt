/*
 * Immutable snapshot of the categories screen, with each change made by copying; the filtered list
 * is recomputed on every read of displayed rather than stored.
 */
package co.brivedex.imis.feature.catalog.presentation

import co.brivedex.imis.feature.catalog.domain.model.Category

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Defaults describe an idle, empty screen: no categories, not loading, no error, blank queries,
 * search hidden, no title.
 */
data class CategoriesUiState(
    val categories: ImmutableList<Category> = persistentListOf(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val filterQuery: String = "",
    val isSearchVisible: Boolean = false,
    val screenTitle: String? = null
) {
    // All categories when the filter is blank, otherwise those whose title contains it, ignoring case.
    val displayed: ImmutableList<Category>
        get() = if (filterQuery.isBlank()) categories
        else categories.filter { it.title.contains(filterQuery, ignoreCase = true) }.toImmutableList()
}
