/*
 * Forwards the province id to the repository and returns its AppResult of cities unchanged.
 * Through invoke it is called like a function.
 */
package co.brivedex.imis.feature.profile.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.profile.domain.model.Region
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject

class GetCitiesUseCase @Inject constructor(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(provinceId: Int): AppResult<List<Region>> = repository.getCities(provinceId)
}
