/*
 * Forwards the country id to the repository's getProvinces and returns that AppResult as it is. A
 * plain invoke() with no argument falls back to the default id.
 */
package co.brivedex.imis.feature.profile.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.profile.domain.model.Region
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject

/** The provinces of a country; 1 (Iran) unless told otherwise. */
class GetProvincesUseCase @Inject constructor(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(countryId: Int = 1): AppResult<List<Region>> = repository.getProvinces(countryId)
}
