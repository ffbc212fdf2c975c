/*
 * Defines the wallet screen's contract: one immutable state, the events the UI sends, and the
 * one-off effects sent back. Together they cover loading the balance, editing a charge amount,
 * picking a bank and starting payment.
 */
package co.brivedex.imis.feature.wallet.presentation

import co.brivedex.imis.feature.wallet.domain.model.WalletBank
import co.brivedex.imis.feature.wallet.domain.model.WalletChargeAmounts
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** The wallet apart from its paged transactions: the balance, and the charge and bank sheets. */
data class WalletUiState(
    val currencyUnit: String? = null,
    val balance: Long = 0L,
    val isLoading: Boolean = false,
    val isLoadingBanks: Boolean = false,
    val banks: ImmutableList<WalletBank> = persistentListOf(),
    val selectedBank: WalletBank? = null,
    val showChargeSheet: Boolean = false,
    val showBankSheet: Boolean = false,
    /** Latin digits only; blank until the user types or picks an amount. */
    val chargeAmount: String = "",
    val isCharging: Boolean = false,
    val errorMessage: String? = null,
) {
    /** What the step buttons add or take away, by the currency. */
    val chargeStep: Long get() = WalletChargeAmounts.step(currencyUnit)
}

/**
 * ChargeAmountChanged carries the raw typed text and ChargePresetSelected a number. The increase
 * and decrease events carry nothing, since their size is chargeStep.
 */
sealed interface WalletUiEvent {
    data object Load : WalletUiEvent
    data object ShowChargeSheet : WalletUiEvent
    data object DismissChargeSheet : WalletUiEvent
    data class ChargeAmountChanged(val value: String) : WalletUiEvent
    data class ChargePresetSelected(val amount: Long) : WalletUiEvent
    data object IncreaseChargeAmount : WalletUiEvent
    data object DecreaseChargeAmount : WalletUiEvent
    data class BankSelected(val bank: WalletBank) : WalletUiEvent
    data object DismissBankSheet : WalletUiEvent
    data object ChargeWallet : WalletUiEvent
    data object DismissError : WalletUiEvent
}

/**
 * OpenPaymentUrl carries a URL to open and ShowError a message, both kept apart from
 * WalletUiState.
 */
sealed interface WalletUiEffect {
    data class OpenPaymentUrl(val url: String) : WalletUiEffect
    data class ShowError(val message: String) : WalletUiEffect
}
