/*
 * Immutable snapshot of the gifts screen: the search text and chosen group that drive paging, plus
 * the loaded group list and its loading flag.
 */
package co.brivedex.imis.feature.gifts.presentation

import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class GiftsUiState(
    val query: String = "",
    val selectedGroupId: Int? = null,
    val groups: ImmutableList<GiftGroup> = persistentListOf(),
    val isLoadingGroups: Boolean = false,
)
