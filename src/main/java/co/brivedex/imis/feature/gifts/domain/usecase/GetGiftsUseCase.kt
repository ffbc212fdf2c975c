/*
 * Exposes the repository's paged gift stream, optionally narrowed by group and search text; both
 * filters default to null and are passed through unchanged to build the pager.
 */
package co.brivedex.imis.feature.gifts.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.repository.GiftsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetGiftsUseCase @Inject constructor(private val repository: GiftsRepository) {
    operator fun invoke(groupId: Int? = null, query: String? = null): Flow<PagingData<Gift>> =
        repository.getGiftsPager(groupId, query)
}
