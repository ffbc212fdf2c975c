/*
 * Holds the wallet screen's state and drives its charge flow: balance, paged transactions, amount
 * entry, bank choice and the payment request. The UI sends WalletUiEvent values to onEvent, which
 * replaces the single WalletUiState through copy. Network work runs in viewModelScope coroutines
 * that call use cases returning AppResult, and each Failure is written to errorMessage. A payment
 * URL is not stored in state; it is sent once as an effect through a buffered channel.
 */
package co.brivedex.imis.feature.wallet.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.ui.util.toEnglishDigits
import co.brivedex.imis.feature.wallet.domain.usecase.ChargeWalletUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletBanksUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletInfoUseCase
import co.brivedex.imis.feature.wallet.domain.usecase.GetWalletTransactionsUseCase
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val getWalletInfoUseCase: GetWalletInfoUseCase,
    private val getWalletTransactionsUseCase: GetWalletTransactionsUseCase,
    private val getWalletBanksUseCase: GetWalletBanksUseCase,
    private val chargeWalletUseCase: ChargeWalletUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
    @Named("deepLinkScheme") private val deepLinkScheme: String
) : ViewModel() {

    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    /**
     * receiveAsFlow hands each effect to a single collector. Effects sent while nobody collects
     * wait in the buffer instead of being lost.
     */
    private val _effect = Channel<WalletUiEffect>(Channel.BUFFERED)
    val effect: Flow<WalletUiEffect> = _effect.receiveAsFlow()

    /**
     * cachedIn keeps loaded pages for as long as viewModelScope lives, so collecting again, for
     * example after a configuration change, does not reload from the first page.
     */
    val transactions = getWalletTransactionsUseCase()
        .cachedIn(viewModelScope)

    init {
        // Runs for the whole life of the view model; a null config clears currencyUnit back to
        // null.
        observeAppConfigUseCase()
            .onEach { cfg -> _state.update { it.copy(currencyUnit = cfg?.currencyUnit) } }
            .launchIn(viewModelScope)
        // The balance starts loading as soon as the view model is created, after the config
        // observer has been started.
        onEvent(WalletUiEvent.Load)
    }

    fun onEvent(event: WalletUiEvent) {
        when (event) {
            WalletUiEvent.Load -> loadWalletInfo()
            WalletUiEvent.ShowChargeSheet -> {
                _state.update { it.copy(showChargeSheet = true, errorMessage = null) }
                // Banks are fetched lazily the first time the charge sheet opens, not at startup.
                loadBanksIfNeeded()
            }

            WalletUiEvent.DismissChargeSheet -> {
                // Resets all charge inputs but keeps a lone bank selected, so with exactly one
                // bank the user never has to choose.
                _state.update {
                    it.copy(
                        isCharging = false,
                        showChargeSheet = false,
                        chargeAmount = "",
                        selectedBank = if (it.banks.size == 1) it.banks[0] else null,
                        showBankSheet = false,
                        errorMessage = null
                    )
                }
            }

            is WalletUiEvent.ChargeAmountChanged -> {
                // Localized digits are converted and separators are dropped, so "12,500" becomes
                // "12500".
                val cleaned = event.value.toEnglishDigits().filter { it.isDigit() }
                _state.update { it.copy(chargeAmount = cleaned, errorMessage = null) }
            }

            is WalletUiEvent.ChargePresetSelected -> {
                _state.update { it.copy(chargeAmount = event.amount.toString(), errorMessage = null) }
            }

            WalletUiEvent.IncreaseChargeAmount -> {
                _state.update {
                    // An empty amount counts as zero: with a step of 10000, "" becomes "10000".
                    val current = it.chargeAmount.toLongOrNull() ?: 0L
                    it.copy(chargeAmount = (current + it.chargeStep).toString(), errorMessage = null)
                }
            }

            WalletUiEvent.DecreaseChargeAmount -> {
                _state.update {
                    val current = it.chargeAmount.toLongOrNull() ?: 0L
                    // The amount never goes below zero. With a step of 10000, "5000" is returned
                    // unchanged, and since the same state is returned nothing is emitted.
                    if (current >= it.chargeStep) {
                        it.copy(chargeAmount = (current - it.chargeStep).toString(), errorMessage = null)
                    } else {
                        it
                    }
                }
            }

            is WalletUiEvent.BankSelected -> {
                _state.update { it.copy(selectedBank = event.bank, showBankSheet = false, errorMessage = null) }
            }
            WalletUiEvent.DismissBankSheet -> {
                _state.update { it.copy(showBankSheet = false) }
            }

            WalletUiEvent.ChargeWallet -> chargeWallet()
            WalletUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun loadWalletInfo() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val result = getWalletInfoUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(isLoading = false, balance = result.data.balance)
                }

                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, errorMessage = result.error.message)
                }
            }
        }
    }

    private fun loadBanksIfNeeded() {

        // Prevents repeat requests while banks are loaded or loading. After a failure the list
        // stays empty, so reopening the sheet retries.
        if (_state.value.banks.isEmpty() && !_state.value.isLoadingBanks) {
            viewModelScope.launch {
                _state.update { it.copy(isLoadingBanks = true) }
                when (val result = getWalletBanksUseCase()) {
                    is AppResult.Success -> _state.update {
                        it.copy(
                            isLoadingBanks = false,
                            banks = result.data.toImmutableList(),
                            selectedBank = if (result.data.size == 1) result.data[0] else null
                        )
                    }

                    is AppResult.Failure -> _state.update {
                        it.copy(isLoadingBanks = false, errorMessage = result.error.message)
                    }
                }
            }
        }
    }

    private fun chargeWallet() {
        val stateValue = _state.value
        // Only an unparsable amount such as "" stops here, and no message is shown. Note that "0"
        // parses and continues.
        val amount = stateValue.chargeAmount.toLongOrNull() ?: return
        // Without a chosen bank, ask the user to pick one first
        val bankCode = stateValue.selectedBank?.uniqueCode?.takeIf { it.isNotBlank() } ?: run {
            _state.update {
                it.copy(
                    showBankSheet = true,
                    errorMessage = null
                )
            }
            return
        }
        val redirectUrl = "$deepLinkScheme://wallet-result"

        viewModelScope.launch {
            _state.update { it.copy(isCharging = true, errorMessage = null) }
            when (val result = chargeWalletUseCase(amount, bankCode, redirectUrl)) {
                is AppResult.Success -> {
                    // The sheet is closed and inputs cleared before the response is inspected. The
                    // bank resets to the only bank if there is exactly one, otherwise to null.
                    _state.update { it.copy(isCharging = false, chargeAmount = "", showChargeSheet = false, selectedBank = it.banks.singleOrNull()) }
                    val paymentUrl = result.data.paymentUrl
                    // Without a payment URL there is nothing to open, so the server's message is
                    // shown as an error instead.
                    if (paymentUrl.isNullOrBlank()) {
                        _state.update {
                            it.copy(
                                errorMessage = result.data.message
                            )
                        }
                    } else {
                        // Suspends only if the buffer is full; the screen is expected to open this
                        // URL once.
                        _effect.send(WalletUiEffect.OpenPaymentUrl(paymentUrl))
                    }
                }

                is AppResult.Failure -> _state.update {
                    // On failure the sheet, amount and bank stay as they were, so the user can
                    // retry straight away.
                    it.copy(isCharging = false, errorMessage = result.error.message)
                }
            }
        }
    }
}
