/*
 * Domain contract for favourites, so that use cases and view models depend on no network type.
 */
package co.brivedex.imis.feature.favorites.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.product.Product
import kotlinx.coroutines.flow.Flow

/** The signed-in user's bookmarked products. */
interface FavoritesRepository {
    fun getBookmarks(): Flow<PagingData<Product>>

    /** Sets the bookmark opposite to [currentlyBookmarked] and answers the new state. */
    suspend fun toggleBookmark(productId: Int, currentlyBookmarked: Boolean): AppResult<Boolean>
}
