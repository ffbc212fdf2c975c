/*
 * Drives the invite screen: it loads the user's referral code and invite link, a referral count,
 * and a list of referred users fetched ten at a time. All results go into one MutableStateFlow,
 * which the UI reads through state. Each write uses update to copy the latest value. Load, which
 * init also fires, restarts from page 1 and fetches the profile and count before the first page.
 * LoadMore asks for the next page only while more remain and no page is loading, and loadJob keeps
 * the running coroutine so a reset can cancel it.
 */
package co.brivedex.imis.feature.profile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.config.NetworkConfig
import co.brivedex.imis.feature.profile.data.remote.ProfileApi
import co.brivedex.imis.feature.profile.data.remote.dto.ReferralListRequestDto
import co.brivedex.imis.feature.profile.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IntroduceViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val api: ProfileApi,
    private val safeApiCaller: SafeApiCaller,
    networkConfig: NetworkConfig,
) : ViewModel() {

    private val apiBaseUrl: String = networkConfig.baseUrl

    private val _state = MutableStateFlow(IntroduceUiState())
    val state: StateFlow<IntroduceUiState> = _state.asStateFlow()
    /**
     * Holds the most recently launched load; only a reset cancels it.
     */
    private var loadJob: Job? = null

    init { onEvent(IntroduceUiEvent.Load) }

    fun onEvent(event: IntroduceUiEvent) {
        when (event) {
            IntroduceUiEvent.Load -> load(reset = true)
            IntroduceUiEvent.LoadMore -> {
                // Ignores LoadMore after the last page or while a page is loading, so the same
                // next page is never requested twice.
                if (_state.value.hasNextPage && !_state.value.isLoadingMore) load(reset = false)
            }
        }
    }

    private fun load(reset: Boolean) {
        // The page is taken from the stored state before launching: after page 2 has loaded,
        // LoadMore asks for page 3.
        val page = if (reset) 1 else _state.value.currentPage + 1
        // A refresh cancels the load before it, so a late page cannot append to the fresh list.
        if (reset) loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (reset) {
                // Clears any old error and marks a full reload; isLoadingMore is reset because the
                // earlier job was just cancelled.
                _state.update { it.copy(isLoading = true, isRefreshing = true, isLoadingMore = false, errorMessage = null) }
                when (val profileResult = profileRepository.getProfile()) {
                    is AppResult.Success -> {
                        // A missing referral code is stored as empty rather than null.
                        val code = profileResult.data.referralCode.orEmpty()
                        _state.update {
                            it.copy(
                                referralCode = code,
                                referralLink = buildInviteLink(apiBaseUrl, code),
                                isLoading = false,
                            )
                        }
                    }
                    is AppResult.Failure -> _state.update { it.copy(isLoading = false) }
                }

                // Separate request whose only use here is the reagents count.
                when (val countResult = safeApiCaller.envelope { api.getReferrals() }) {
                    is AppResult.Success -> {
                        // A failed count request leaves reagentsCount unchanged, while a success
                        // with no body sets it to 0.
                        val count = countResult.data?.reagentsCount ?: 0
                        _state.update { it.copy(reagentsCount = count) }
                    }
                    is AppResult.Failure -> Unit
                }
            } else {
                _state.update { it.copy(isLoadingMore = true) }
            }

            // Reset and LoadMore both reach this request, with a fixed page size of 10.
            when (val result = safeApiCaller.envelope { api.getReferrals(ReferralListRequestDto(page = page, pageSize = 10)) }) {
                is AppResult.Success -> {
                    val resp = result.data
                    // Each display name joins whichever of the first and last names exist and
                    // falls back to name when that is blank; the Shamsi date is preferred over
                    // createdAt.
                    val list = resp?.reagents.orEmpty().map { r ->
                        Referral(
                            id = r.id,
                            name = listOfNotNull(r.firstName, r.lastName).joinToString(" ").ifBlank { r.name },
                            mobile = r.mobile,
                            createdAt = r.shamsiCreatedAt ?: r.createdAt,
                        )
                    }
                    // Without pagination data, the list size of this response becomes the total,
                    // so hasNextPage comes out false and no further page is offered.
                    val total = resp?.pagination?.totalCount ?: list.size
                    // For example, with 10 rows stored, a second page of 10 and a total of 25,
                    // merged holds 20 and hasNextPage stays true; a third page of 5 brings it to
                    // 25 and hasNextPage turns false.
                    val merged = if (reset) list else _state.value.referrals + list
                    _state.update {
                        it.copy(
                            // Keeps the count from the separate count request when it is set.
                            reagentsCount = if (it.reagentsCount > 0) it.reagentsCount else total,
                            referrals = merged.toPersistentList(),
                            totalCount = total,
                            currentPage = page,
                            hasNextPage = merged.size < total,
                            isLoading = false, isRefreshing = false, isLoadingMore = false,
                        )
                    }
                }
                is AppResult.Failure -> {
                    // The list, currentPage and hasNextPage stay as they were, so a later LoadMore
                    // requests the same page again.
                    _state.update { it.copy(isLoading = false, isRefreshing = false, isLoadingMore = false, errorMessage = result.error.message) }
                }
            }
        }
    }
}
