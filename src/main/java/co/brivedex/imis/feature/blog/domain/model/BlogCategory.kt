/*
 * A blog category as shown: its title is never null, and its image is optional.
 */
package co.brivedex.imis.feature.blog.domain.model

data class BlogCategory(
    val id: Int,
    val title: String,
    val imageUrl: String?,
)
