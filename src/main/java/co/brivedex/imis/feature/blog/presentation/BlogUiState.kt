/*
 * Holds the blog screen's immutable state: the search text, the selected category ids and title,
 * and the loaded categories, with separate flags for a load in progress and a completed load.
 */
package co.brivedex.imis.feature.blog.presentation

import co.brivedex.imis.feature.blog.domain.model.BlogCategory
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class BlogUiState(
    val query: String = "",
    val selectedCategoryIds: ImmutableList<Int> = persistentListOf(),
    val selectedCategoryTitle: String? = null,
    val categories: ImmutableList<BlogCategory> = persistentListOf(),
    val isCategoriesLoading: Boolean = false,
    val isCategoriesLoaded: Boolean = false,
)
