package co.brivedex.imis.feature.blog.domain.model

/** The blog's front page: the categories under the one asked for, or the top ones. */
data class BlogPage(val categories: List<BlogCategory>)
