/*
 * Implements favourites over the network. Bookmarks come as a Paging 3 flow fed by
 * BookmarkPagingSource, and a toggle goes through SafeApiCaller's envelope call, which turns the
 * HTTP response into an AppResult. The envelope reader and the error mapper are handed only to the
 * paging source; the toggle uses the caller alone.
 */
package co.brivedex.imis.feature.favorites.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.feature.favorites.data.paging.BookmarkPagingSource
import co.brivedex.imis.feature.favorites.data.remote.BookmarkStateRequestDto
import co.brivedex.imis.feature.favorites.data.remote.FavoritesApi
import co.brivedex.imis.feature.favorites.domain.repository.FavoritesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultFavoritesRepository @Inject constructor(
    private val api: FavoritesApi,
    private val safeApiCaller: SafeApiCaller,
    private val envelopeReader: ApiEnvelopeReader,
    private val errorMapper: NetworkErrorMapper,
) : FavoritesRepository {

    /**
     * The factory builds a new source on each call because Paging discards a source once it is
     * invalidated, as happens on refresh. Placeholders are off, so only loaded items are counted.
     */
    override fun getBookmarks(): Flow<PagingData<Product>> = Pager(
        config = PagingConfig(pageSize = BookmarkPagingSource.PAGE_SIZE, enablePlaceholders = false),
        pagingSourceFactory = { BookmarkPagingSource(api, envelopeReader, errorMapper) },
    ).flow

    /** A missing flag in the answer counts as not bookmarked. */
    override suspend fun toggleBookmark(productId: Int, currentlyBookmarked: Boolean): AppResult<Boolean> =
        when (val r = safeApiCaller.envelope { api.toggleBookmark(productId, BookmarkStateRequestDto(currentlyBookmarked)) }) {
            is AppResult.Success -> AppResult.Success(r.data.isBookmarked == true)
            is AppResult.Failure -> r
        }
}
