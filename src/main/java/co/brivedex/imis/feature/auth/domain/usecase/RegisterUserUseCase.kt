/*
 * Forwards the nine sign-up values to AuthRepository.register in the same positional order and
 * returns its AppResult. Because every value is positional, swapping two nullable Strings such as
 * lastName and email would still compile, so the order must match on both sides. A success carries
 * only Unit.
 */
package co.brivedex.imis.feature.auth.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.auth.domain.repository.AuthRepository
import javax.inject.Inject

class RegisterUserUseCase @Inject constructor(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(
        firstName: String,
        lastName: String?,
        nationalId: String?,
        email: String?,
        ou: String?,
        positionId: Int?,
        departmentId: Int?,
        personnelNumber: String?,
        forceOnboarding: Boolean,
    ): AppResult<Unit> = repository.register(
        firstName, lastName, nationalId, email, ou, positionId, departmentId, personnelNumber, forceOnboarding,
    )
}
