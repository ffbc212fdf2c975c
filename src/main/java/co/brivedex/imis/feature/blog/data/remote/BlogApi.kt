/*
 * Declares the blog endpoints for Retrofit and the kotlinx-serialization DTOs they return inside
 * ApiEnvelope, each DTO with a mapper to its domain model. Missing JSON fields default to null.
 * Mapping turns them into empty strings or empty lists, so domain titles, post content and
 * category lists are never null.
 */
package co.brivedex.imis.feature.blog.data.remote

import co.brivedex.imis.core.network.model.ApiEnvelope
import co.brivedex.imis.feature.blog.domain.model.BlogCategory
import co.brivedex.imis.feature.blog.domain.model.BlogPost
import co.brivedex.imis.feature.blog.domain.model.BlogPostDetail
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BlogApi {
    @GET("blog/page")
    suspend fun getBlogPage(@Query("category_id") categoryId: Int?): Response<ApiEnvelope<BlogPageDto>>

    /** [categoryIds] comma-separated; a null filter is left out of the request. */
    @GET("blog/posts")
    suspend fun getBlogPosts(
        @Query("category_ids") categoryIds: String?,
        @Query("title") query: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Response<ApiEnvelope<BlogPostsDto>>

    /**
     * Retrofit substitutes the id into the path segment.
     */
    @GET("blog/posts/{postId}")
    suspend fun getBlogPost(@Path("postId") postId: Int): Response<ApiEnvelope<BlogPostDto>>
}

@Serializable
data class BlogPageDto(val categories: List<BlogCategoryDto>? = null)

@Serializable
data class BlogCategoryDto(val id: Int, val title: String? = null, val image: String? = null) {
    /**
     * A missing title becomes an empty string, while a missing image stays null as the domain
     * imageUrl.
     */
    fun toDomain() = BlogCategory(id, title.orEmpty(), image)
}

/**
 * lastPage drives the pager's nextKey. When it is absent, the paging source treats the result as
 * the only page.
 */
@Serializable
data class BlogPostsDto(
    val posts: List<BlogPostDto>? = null,
    @SerialName("last_page") val lastPage: Int? = null,
)

/** [content], [categories] and [relatedPosts] come only with a single post. */
@Serializable
data class BlogPostDto(
    val id: Int,
    val title: String? = null,
    val image: String? = null,
    val summary: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val content: String? = null,
    val categories: List<BlogCategoryDto>? = null,
    @SerialName("related_posts") val relatedPosts: List<BlogPostDto>? = null,
) {
    /**
     * Drops the detail-only fields, so the same DTO serves both list rows and related posts.
     */
    fun toDomain() = BlogPost(id, title.orEmpty(), image, summary, createdAt)

    fun toDetail() = BlogPostDetail(
        post = toDomain(),
        content = content.orEmpty(),
        categories = categories.orEmpty().map { it.toDomain() },
        relatedPosts = relatedPosts.orEmpty().map { it.toDomain() },
    )
}
