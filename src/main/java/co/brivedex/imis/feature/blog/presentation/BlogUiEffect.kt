/*
 * One-time actions for the blog route, such as opening a post.
 */
package co.brivedex.imis.feature.blog.presentation

sealed interface BlogUiEffect {
    data class NavigateToPostDetail(val postId: Int) : BlogUiEffect
}
