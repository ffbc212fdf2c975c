/*
 * Fetches the country list through AuthRepository.getCountries and returns its AppResult as it is,
 * with no mapping of its own.
 */
package co.brivedex.imis.feature.auth.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.auth.domain.model.Place
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

class GetCountriesUseCase @Inject constructor(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): AppResult<List<Place>> = repository.getCountries()
}
