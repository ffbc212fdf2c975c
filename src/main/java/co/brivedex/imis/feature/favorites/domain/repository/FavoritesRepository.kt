package co.brivedex.imis.feature.favorites.domain.repository

import co.brivedex.imis.core.common.result.AppResult

/** The signed-in user's bookmarked products. */
interface FavoritesRepository {
    /** Sets the bookmark opposite to [currentlyBookmarked] and answers the new state. */
    suspend fun toggleBookmark(productId: Int, currentlyBookmarked: Boolean): AppResult<Boolean>
}
