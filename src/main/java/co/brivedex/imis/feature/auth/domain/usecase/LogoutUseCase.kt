/*
 * Ends the session through AuthRepository.logout, which returns nothing, so callers cannot see how
 * the server answered.
 */
package co.brivedex.imis.feature.auth.domain.usecase

import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke() {
        repository.logout()
    }
}
