/*
 * Implements BlogRepository over BlogApi. The one-shot calls run through safeApiCaller.envelope,
 * which yields an AppResult. Only the success branch is mapped to domain models, and failures pass
 * through unchanged. The post list instead builds a Pager, whose factory creates a fresh
 * BlogPostPagingSource each time the pager needs one; every source shares the same envelope reader
 * and error mapper.
 */
package co.brivedex.imis.feature.blog.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.blog.data.paging.BlogPostPagingSource
import co.brivedex.imis.feature.blog.data.remote.BlogApi
import co.brivedex.imis.feature.blog.domain.model.BlogPage
import co.brivedex.imis.feature.blog.domain.model.BlogPost
import co.brivedex.imis.feature.blog.domain.model.BlogPostDetail
import co.brivedex.imis.feature.blog.domain.repository.BlogRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultBlogRepository @Inject constructor(
    private val api: BlogApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : BlogRepository {

    /**
     * The Failure is returned as it is. A success with no categories gives a BlogPage with an
     * empty list, not a failure.
     */
    override suspend fun getBlogPage(categoryId: Int?): AppResult<BlogPage> =
        when (val r = safeApiCaller.envelope { api.getBlogPage(categoryId) }) {
            is AppResult.Success -> AppResult.Success(BlogPage(r.data.categories.orEmpty().map { it.toDomain() }))
            is AppResult.Failure -> r
        }

    /**
     * The page size matches the per_page the source sends, so each request fills exactly one
     * Paging page. Placeholders are off, so the list holds only posts that have actually loaded.
     */
    override fun getBlogPosts(categoryIds: List<Int>, query: String?): Flow<PagingData<BlogPost>> = Pager(
        config = PagingConfig(pageSize = BlogPostPagingSource.PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = { BlogPostPagingSource(api, categoryIds, query, envelopeReader, errorMapper) },
    ).flow

    /**
     * Success maps the whole DTO through toDetail, so a missing content or missing lists arrive as
     * empty values.
     */
    override suspend fun getBlogPost(postId: Int): AppResult<BlogPostDetail> =
        when (val r = safeApiCaller.envelope { api.getBlogPost(postId) }) {
            is AppResult.Success -> AppResult.Success(r.data.toDetail())
            is AppResult.Failure -> r
        }
}
