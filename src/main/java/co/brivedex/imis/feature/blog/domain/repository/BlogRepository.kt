/*
 * Domain contract for the blog. Category pages and single posts come back once as an AppResult,
 * while post lists stream as paged data that the UI collects and retries through Paging.
 */
package co.brivedex.imis.feature.blog.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.blog.domain.model.BlogPage
import co.brivedex.imis.feature.blog.domain.model.BlogPost
import co.brivedex.imis.feature.blog.domain.model.BlogPostDetail
import kotlinx.coroutines.flow.Flow

interface BlogRepository {
    /** The categories under [categoryId]; the top categories when null. */
    suspend fun getBlogPage(categoryId: Int?): AppResult<BlogPage>

    /** Posts filed under any of [categoryIds] (all posts when empty) whose title matches [query]. */
    fun getBlogPosts(categoryIds: List<Int>, query: String?): Flow<PagingData<BlogPost>>

    suspend fun getBlogPost(postId: Int): AppResult<BlogPostDetail>
}
