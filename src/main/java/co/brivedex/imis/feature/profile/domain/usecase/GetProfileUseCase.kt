/*
 * Forwards to the repository's getProfile and returns its AppResult of the user unchanged. Through
 * invoke it is called like a function.
 */
package co.brivedex.imis.feature.profile.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject

class GetProfileUseCase @Inject constructor(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(): AppResult<User> = repository.getProfile()
}
