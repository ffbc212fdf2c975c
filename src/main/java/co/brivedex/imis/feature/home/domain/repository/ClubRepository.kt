/*
 * Domain contract for submitting a club card code. Implementations return either the server's
 * outcome or a failure, wrapped in AppResult.
 */
package co.brivedex.imis.feature.home.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.home.domain.model.ClubCodeResult

interface ClubRepository {
    /** Sends a club card code (scanned or typed); the server credits the user once per code. */
    suspend fun submitCode(code: String): AppResult<ClubCodeResult>
}
