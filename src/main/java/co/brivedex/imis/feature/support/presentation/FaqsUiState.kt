package co.brivedex.imis.feature.support.presentation

import co.brivedex.imis.feature.support.domain.model.Faq
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Immutable UI model for the FAQs screen.
 *
 * @property faqs           Ordered list of FAQ items.
 * @property expandedFaqId  Id of the FAQ currently expanded in the accordion, or null when all
 *                          items are collapsed.
 * @property isLoading      True while the FAQs are being loaded.
 * @property error          Human-readable error message, or null when there is none.
 */
data class FaqsUiState(
    val faqs: ImmutableList<Faq> = persistentListOf(),
    val expandedFaqId: Int? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)
