/*
 * Domain contract for home page data. Callers observe the cached sections as a flow and call
 * refresh to fetch new sections and replace them.
 */
package co.brivedex.imis.feature.home.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.home.domain.model.HomeSection
import kotlinx.coroutines.flow.Flow

interface HomeRepository {
    /** The cached sections; a refresh replaces them. */
    fun observeSections(): Flow<List<HomeSection>>

    /** Fetches the home page and caches its sections. */
    suspend fun refresh(): AppResult<Unit>
}
