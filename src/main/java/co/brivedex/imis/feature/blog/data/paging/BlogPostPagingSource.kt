/*
 * Loads blog posts one page at a time for Paging 3. Each load turns the page key into a single
 * getBlogPosts request, unwraps the envelope, and maps the posts to domain models with
 * neighbouring page keys. Both envelope failures and thrown errors are turned into a paging load
 * result through toPagingLoadError.
 */
package co.brivedex.imis.feature.blog.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.paging.toPagingLoadError
import co.brivedex.imis.feature.blog.data.remote.BlogApi
import co.brivedex.imis.feature.blog.domain.model.BlogPost

internal class BlogPostPagingSource(
    private val api: BlogApi,
    private val categoryIds: List<Int>,
    private val query: String?,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : PagingSource<Int, BlogPost>() {

    /**
     * Returning null means every refresh, including one after invalidation, gets a null key and
     * starts again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, BlogPost>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BlogPost> = try {
        val page = params.key ?: 1
        // An empty filter becomes null, so the parameter is dropped. For example, [3, 8] becomes
        // "3,8".
        val ids = categoryIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        // A missing lastPage counts as 1, so only the first page is loaded. For example, page 2
        // with lastPage 3 gives prevKey 1 and nextKey 3, while page 3 gives nextKey null.
        when (val read = envelopeReader.readResults(api.getBlogPosts(ids, query, page, PAGE_SIZE))) {
            is AppResult.Failure -> read.toPagingLoadError()
            is AppResult.Success -> LoadResult.Page(
                data = read.data.posts.orEmpty().map { it.toDomain() },
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (page < (read.data.lastPage ?: 1)) page + 1 else null,
            )
        }
    } catch (t: Throwable) {
        // Exceptions thrown by the request itself, such as network failures, go through
        // errorMapper instead of the envelope reader.
        t.toPagingLoadError(errorMapper)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
