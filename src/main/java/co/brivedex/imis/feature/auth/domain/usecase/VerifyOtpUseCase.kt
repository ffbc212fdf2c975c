/*
 * Checks the entered code through AuthRepository.verifyOtp; by the time a success comes back, the
 * repository has already stored the new session tokens.
 */
package co.brivedex.imis.feature.auth.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

class VerifyOtpUseCase @Inject constructor(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(mobile: String, otp: String): AppResult<Unit> = repository.verifyOtp(mobile, otp)
}
