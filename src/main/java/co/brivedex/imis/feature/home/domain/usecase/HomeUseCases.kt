/*
 * Thin injectable use cases that forward straight to HomeRepository: one exposes the flow of
 * cached sections, the other triggers a refresh. The two are independent, so a collector of the
 * flow sees the new sections once a refresh replaces the cache.
 */
package co.brivedex.imis.feature.home.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.home.domain.model.HomeSection
import co.brivedex.imis.feature.home.domain.repository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveHomeSectionsUseCase @Inject constructor(private val repository: HomeRepository) {
    operator fun invoke(): Flow<List<HomeSection>> = repository.observeSections()
}

class RefreshHomePageUseCase @Inject constructor(private val repository: HomeRepository) {
    suspend operator fun invoke(): AppResult<Unit> = repository.refresh()
}
