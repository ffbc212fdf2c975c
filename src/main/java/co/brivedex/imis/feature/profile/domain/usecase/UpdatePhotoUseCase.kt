/*
 * Passes an already built multipart photo part to the repository and returns its AppResult holding
 * the new avatar URL.
 */
package co.brivedex.imis.feature.profile.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import javax.inject.Inject
import okhttp3.MultipartBody

class UpdatePhotoUseCase @Inject constructor(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(photo: MultipartBody.Part): AppResult<String> = repository.updatePhoto(photo)
}
