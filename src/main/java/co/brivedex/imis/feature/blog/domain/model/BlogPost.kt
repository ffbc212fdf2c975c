package co.brivedex.imis.feature.blog.domain.model

/** A post as lists show it. */
data class BlogPost(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val summary: String?,
    val createdAt: String?,
)

/** One post in full: its HTML [content], the categories it is filed under and posts related to it. */
data class BlogPostDetail(
    val post: BlogPost,
    val content: String,
    val categories: List<BlogCategory>,
    val relatedPosts: List<BlogPost>,
)
