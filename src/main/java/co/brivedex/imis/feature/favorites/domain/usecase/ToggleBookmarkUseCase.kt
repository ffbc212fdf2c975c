/*
 * Forwards a bookmark toggle to the repository untouched. A failure comes back as the repository's
 * AppResult.Failure, and a success carries the new flag.
 */
package co.brivedex.imis.feature.favorites.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.favorites.domain.repository.FavoritesRepository
import javax.inject.Inject

/** Flips a product's bookmark from the state the user saw; the result is the new state. */
class ToggleBookmarkUseCase @Inject constructor(private val repository: FavoritesRepository) {
    suspend operator fun invoke(productId: Int, currentlyBookmarked: Boolean): AppResult<Boolean> =
        repository.toggleBookmark(productId, currentlyBookmarked)
}
