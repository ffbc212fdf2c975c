/*
 * Requests a code for the given number through AuthRepository.sendOtp and returns the OtpRequest
 * result unchanged, the server's note included.
 */
package co.brivedex.imis.feature.auth.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.auth.domain.model.OtpRequest
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

class SendOtpUseCase @Inject constructor(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(mobile: String): AppResult<OtpRequest> = repository.sendOtp(mobile)
}
