/*
 * Passes the repository's bookmark paging flow through unchanged, giving the view model one
 * injectable entry point for the list.
 */
package co.brivedex.imis.feature.favorites.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.feature.favorites.domain.repository.FavoritesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The signed-in user's bookmarked products, page by page. */
class GetBookmarksUseCase @Inject constructor(private val repository: FavoritesRepository) {
    operator fun invoke(): Flow<PagingData<Product>> = repository.getBookmarks()
}
