/*
 * Defines the payment screen's one-way contract: one immutable state, the events the screen sends
 * in, and the one-off effects sent back out. The state holds the checkout choices from Init, the
 * pay type and bank picks, separate busy flags for processing, paying, redirecting, totals and
 * discount, and the latest totals and verify result. Lists are ImmutableList, so Compose can treat
 * them as stable.
 */
package co.brivedex.imis.feature.payment.presentation

import co.brivedex.imis.feature.payment.domain.model.Bank
import co.brivedex.imis.feature.payment.domain.model.CartTotals
import co.brivedex.imis.feature.payment.domain.model.PaymentType
import co.brivedex.imis.feature.payment.domain.model.PaymentVerifyResult
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * addressId and methodId stay 0 until Init supplies them; a null selectedPayTypeId means no type
 * is chosen, and that keeps the pay button disabled.
 */
data class PaymentUiState(
    val addressId: Int = 0,
    val methodId: Int = 0,
    val deliveryTime: String? = null,
    val note: String? = null,
    val paymentTypes: ImmutableList<PaymentType> = persistentListOf(),
    val selectedPayTypeId: Int? = null,
    val banks: ImmutableList<Bank> = persistentListOf(),
    val selectedBank: Bank? = null,
    val showBankSheet: Boolean = false,
    val isRedirecting: Boolean = false,
    val isProcessing: Boolean = false,
    val isPaying: Boolean = false,
    val isRefreshingTotals: Boolean = false,
    val errorMessage: String? = null,
    val discountCode: String = "",
    val discountApplied: Boolean = false,
    val discountMessage: String = "",
    val isDiscountLoading: Boolean = false,
    val cartTotals: CartTotals? = null,
    val verifyResult: PaymentVerifyResult? = null,
)

sealed interface PaymentUiEvent {
    data class Init(val addressId: Int, val methodId: Int, val deliveryTime: String?, val note: String?) : PaymentUiEvent
    data class PayTypeSelected(val id: Int) : PaymentUiEvent
    data class BankSelected(val bank: Bank) : PaymentUiEvent
    data object ShowBankSheet : PaymentUiEvent
    data object DismissBankSheet : PaymentUiEvent
    data class DiscountCodeChanged(val value: String) : PaymentUiEvent
    data object ApplyDiscount : PaymentUiEvent
    data object ClearDiscount : PaymentUiEvent
    data object Pay : PaymentUiEvent
    data class VerifyPayment(val orderId: Int, val status: String) : PaymentUiEvent
    data object DismissError : PaymentUiEvent
}

sealed interface PaymentUiEffect {
    data class ShowError(val message: String) : PaymentUiEffect
    data class NavigateToOrderDetail(val orderId: Int) : PaymentUiEffect
    data object NavigateToOrders : PaymentUiEffect
    /**
     * PaymentRoute opens this url with an ACTION_VIEW intent, which leaves the app.
     */
    data class OpenPaymentGateway(val url: String) : PaymentUiEffect
}
