/*
 * State, row model and events for the referral screen, plus the invite-link builder. Load and
 * LoadMore are the only events. currentPage and hasNextPage track how far paging has reached, and
 * referrals is a PersistentList that pages are added to. buildInviteLink strips any trailing
 * slashes from the base, so base "s/" with code "k" gives "s/invite/k"; a blank code gives an
 * empty link.
 */
package co.brivedex.imis.feature.profile.presentation

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/** The referral screen: the user's code and invite link, how many joined with it, and the joined users page by page. */
data class IntroduceUiState(
    val referralCode: String = "",
    val referralLink: String = "",
    val reagentsCount: Int = 0,
    val referrals: PersistentList<Referral> = persistentListOf(),
    val totalCount: Int = 0,
    val currentPage: Int = 0,
    val hasNextPage: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
)

/** A user who joined with the referral code. */
data class Referral(
    val id: Int,
    val name: String?,
    val mobile: String?,
    val createdAt: String?,
)

sealed interface IntroduceUiEvent {
    data object Load : IntroduceUiEvent
    data object LoadMore : IntroduceUiEvent
}

/** The link a friend opens to join with [code]: the server's invite page; empty without a code. */
fun buildInviteLink(baseUrl: String, code: String): String =
    if (code.isBlank()) "" else "${baseUrl.trimEnd('/')}/invite/$code"
