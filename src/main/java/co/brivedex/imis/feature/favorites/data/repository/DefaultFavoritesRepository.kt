package co.brivedex.imis.feature.favorites.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.favorites.data.remote.BookmarkStateRequestDto
import co.brivedex.imis.feature.favorites.data.remote.FavoritesApi
import co.brivedex.imis.feature.favorites.domain.repository.FavoritesRepository
import javax.inject.Inject

class DefaultFavoritesRepository @Inject constructor(
    private val api: FavoritesApi,
    private val safeApiCaller: SafeApiCaller,
) : FavoritesRepository {

    /** A missing flag in the answer counts as not bookmarked. */
    override suspend fun toggleBookmark(productId: Int, currentlyBookmarked: Boolean): AppResult<Boolean> =
        when (val r = safeApiCaller.envelope { api.toggleBookmark(productId, BookmarkStateRequestDto(currentlyBookmarked)) }) {
            is AppResult.Success -> AppResult.Success(r.data.isBookmarked == true)
            is AppResult.Failure -> r
        }
}
