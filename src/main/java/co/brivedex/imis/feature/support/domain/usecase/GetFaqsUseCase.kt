/*
 * Wraps the repository's FAQ fetch in an injectable callable and returns its AppResult as is.
 */
package co.brivedex.imis.feature.support.domain.usecase

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.support.domain.model.Faq
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import javax.inject.Inject

class GetFaqsUseCase @Inject constructor(
    private val repository: SupportRepository,
) {
    /**
     * An empty FAQ list comes through unchanged.
     */
    suspend operator fun invoke(): AppResult<List<Faq>> = repository.getFaqs()
}
