/*
 * Forwards an optional set of profile fields to the repository's updateProfile and returns its
 * AppResult with the updated user.
 */
package co.brivedex.imis.feature.profile.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.model.user.User
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject

/** Every field is optional; a null one is not sent. [isCompanyRepresentative] is 1 or 0. */
class UpdateProfileUseCase @Inject constructor(
    private val repository: ProfileRepository,
) {
    /**
     * The null defaults let a caller name only the fields it changes; for example, invoke(email =
     * x) passes null for the rest. Arguments go to the repository by position, so their order must
     * match its parameter list. isCompanyRepresentative fills companyRepresentative.
     */
    suspend operator fun invoke(
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        nationalCode: String? = null,
        gender: String? = null,
        birthDate: String? = null,
        provinceId: Int? = null,
        cityId: Int? = null,
        companyName: String? = null,
        companyPhone: String? = null,
        isCompanyRepresentative: Int? = null,
        registerNumber: String? = null,
        economyCode: String? = null,
    ): AppResult<User> = repository.updateProfile(
        firstName, lastName, email, nationalCode, gender, birthDate, provinceId, cityId,
        companyName, companyPhone, isCompanyRepresentative, registerNumber, economyCode,
    )
}
