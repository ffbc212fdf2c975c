/*
 * Defines what the gifts feature needs from its data layer: a one-shot fetch of gift groups as an
 * AppResult, and a paged stream of gifts filtered by group and title.
 */
package co.brivedex.imis.feature.gifts.domain.repository

import androidx.paging.PagingData
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import kotlinx.coroutines.flow.Flow

interface GiftsRepository {
    suspend fun getGiftGroups(): AppResult<List<GiftGroup>>

    /** Gifts of group [groupId] whose title matches [query]; a null filters nothing. */
    fun getGiftsPager(groupId: Int?, query: String?): Flow<PagingData<Gift>>
}
