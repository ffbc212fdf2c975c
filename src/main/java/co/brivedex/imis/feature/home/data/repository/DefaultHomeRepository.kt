/*
 * Keeps the home page in a local cache. Observers read section rows from the DAO, and refresh
 * fetches the page and hands the full section list to the DAO. The screen therefore updates
 * through the observed flow, not through refresh's return value. A second class posts club codes
 * and reports the server's message and any credit awarded.
 */
package co.brivedex.imis.feature.home.data.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.database.home.HomeSectionDao
import co.brivedex.imis.core.database.home.HomeSectionEntity
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.home.data.remote.ClubCodeRequestDto
import co.brivedex.imis.feature.home.data.remote.HomeApi
import co.brivedex.imis.feature.home.domain.model.ClubCodeResult
import co.brivedex.imis.feature.home.domain.model.HomeSection
import co.brivedex.imis.feature.home.domain.repository.ClubRepository
import co.brivedex.imis.feature.home.domain.repository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DefaultHomeRepository @Inject constructor(
    private val api: HomeApi,
    private val dao: HomeSectionDao,
    private val safeApiCaller: SafeApiCaller,
) : HomeRepository {

    /**
     * Each row maps field for field to a HomeSection, keeping the items as their stored JSON text.
     */
    override fun observeSections(): Flow<List<HomeSection>> = dao.observeAll().map { rows ->
        rows.map { HomeSection(it.id, it.type, it.order, it.title, it.categoryId, it.payload) }
    }

    /** A failed fetch leaves the cached page as it was. */
    override suspend fun refresh(): AppResult<Unit> =
        when (val result = safeApiCaller.envelope { api.getHomePage() }) {
            is AppResult.Success -> {
                // The whole section list goes to replaceAll in one call, and a missing list is
                // passed as empty.
                dao.replaceAll(result.data.sections.orEmpty().map {
                    // Items are stored as JSON text. A missing items field is stored as an empty
                    // JSON array, which toRichSection later decodes as an empty list.
                    HomeSectionEntity(it.id, it.type, it.order, it.title, it.categoryId, it.items?.toString() ?: "[]")
                })
                AppResult.Success(Unit)
            }
            is AppResult.Failure -> result
        }
}

class DefaultClubRepository @Inject constructor(
    private val api: HomeApi,
    private val safeApiCaller: SafeApiCaller,
) : ClubRepository {

    /**
     * A blank server message becomes null, so callers can tell there is nothing to show.
     */
    override suspend fun submitCode(code: String): AppResult<ClubCodeResult> =
        when (val result = safeApiCaller.envelopeWithMessage { api.submitClubCode(ClubCodeRequestDto(code)) }) {
            is AppResult.Success -> AppResult.Success(
                ClubCodeResult(result.data.message.ifBlank { null }, result.data.data.awardedCredit),
            )
            is AppResult.Failure -> result
        }
}
