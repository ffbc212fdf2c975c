/*
 * Loads the gift groups by delegating straight to the repository, returning its AppResult
 * unchanged so callers handle success and failure themselves.
 */
package co.brivedex.imis.feature.gifts.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import co.brivedex.imis.feature.gifts.domain.repository.GiftsRepository
import javax.inject.Inject

class GetGiftGroupsUseCase @Inject constructor(private val repository: GiftsRepository) {
    suspend operator fun invoke(): AppResult<List<GiftGroup>> = repository.getGiftGroups()
}
