/*
 * User and loading actions the blog screen sends to its view model. Categories are passed by id,
 * with an optional title alongside the ids.
 */
package co.brivedex.imis.feature.blog.presentation

import co.brivedex.imis.feature.blog.domain.model.BlogCategory

sealed interface BlogUiEvent {
    data class QueryChanged(val value: String) : BlogUiEvent
    data class CategoriesSelected(val categoryIds: List<Int>, val title: String?) : BlogUiEvent
    data class CategoryClicked(val categoryId: Int, val title: String?) : BlogUiEvent
    data class CategoriesLoaded(val categories: List<BlogCategory>) : BlogUiEvent
    data class PostClicked(val postId: Int) : BlogUiEvent
}
