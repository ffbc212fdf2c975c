/*
 * Drives the payment screen. It keeps one PaymentUiState in a state flow and sends one-shot
 * effects (errors, navigation, opening the gateway) through a buffered channel. onEvent is the
 * only entry point. Init must come first: it stores the address, method, delivery time and note
 * that later steps read, then loads the enabled pay types, the banks and the first totals.
 * Discount previews and totals both come from the preview use case, run over a one-time snapshot
 * of the cart. Paying saves the order and then requests payment; it either opens the bank URL or
 * clears the cart and navigates, and VerifyPayment later clears the cart only when verification
 * succeeds.
 */
package co.brivedex.imis.feature.payment.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.cart.domain.usecase.ClearCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.payment.domain.model.PaymentType
import co.brivedex.imis.feature.payment.domain.model.PaymentVerifyResult
import co.brivedex.imis.feature.payment.domain.usecase.ApplyDiscountPreviewUseCase
import co.brivedex.imis.feature.payment.domain.usecase.GetBanksUseCase
import co.brivedex.imis.feature.payment.domain.usecase.GetPaymentResultUseCase
import co.brivedex.imis.feature.payment.domain.usecase.PayOrderUseCase
import co.brivedex.imis.feature.payment.domain.usecase.SaveOrderAtPaymentUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel صفحه پرداخت.
 *
 * پس از بازگشت از درگاه، خود ViewModel verify را اجرا می‌کند و در صورت موفقیت سبد خرید را پاک می‌کند.
 */
@HiltViewModel
class PaymentViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getBanksUseCase: GetBanksUseCase,
    private val payOrderUseCase: PayOrderUseCase,
    private val saveOrderUseCase: SaveOrderAtPaymentUseCase,
    private val applyDiscountPreviewUseCase: ApplyDiscountPreviewUseCase,
    private val getPaymentResultUseCase: GetPaymentResultUseCase,
    private val clearCartUseCase: ClearCartUseCase,
    private val observeCartItemsUseCase: ObserveCartItemsUseCase,
    private val getCachedAppConfigUseCase: GetCachedAppConfigUseCase,
    @Named("deepLinkScheme") private val deepLinkScheme: String,
) : ViewModel() {
    /**
     * Single source of truth for the screen; every change goes through update so concurrent
     * coroutines modify the latest value rather than overwriting each other.
     */
    private val _state = MutableStateFlow(PaymentUiState())
    val state: StateFlow<PaymentUiState> = _state.asStateFlow()

    /**
     * Effects sent while no collector is active wait in the buffer instead of being lost, and
     * receiveAsFlow hands each effect to exactly one collector, so a navigation or error is
     * consumed once.
     */
    private val _effect = Channel<PaymentUiEffect>(Channel.BUFFERED)
    val effect: Flow<PaymentUiEffect> = _effect.receiveAsFlow()

    /**
     * Synchronous dispatcher: state-only events change the state immediately, while network work
     * is delegated to helpers that launch in viewModelScope.
     */
    fun onEvent(event: PaymentUiEvent) {
        when (event) {
            is PaymentUiEvent.Init -> {
                // مقداردهی اولیه: شناسه آدرس، شیوه ارسال، زمان تحویل و یادداشت
                _state.update {
                    it.copy(
                        addressId = event.addressId,
                        methodId = event.methodId,
                        deliveryTime = event.deliveryTime,
                        note = event.note,
                    )
                }
                // بارگذاری اطلاعات پرداخت: pay-types, banks, totals
                loadPaymentData()
            }

            is PaymentUiEvent.PayTypeSelected -> {
                // 49: پرداخت آنلاین
                if (event.id == 49) {
                    // The banks come from the last loadPaymentData; before that finishes the list
                    // is empty and online payment is refused by the branch below.
                    val banks = _state.value.banks
                    when {
                        // With no gateway available the online choice is undone (selection
                        // cleared) and an error effect is sent, so the user is never left with
                        // online selected but no bank.
                        banks.isEmpty() -> {
                            _state.update {
                                it.copy(
                                    selectedPayTypeId = null,
                                    selectedBank = null,
                                    showBankSheet = false,
                                    isRedirecting = false,
                                )
                            }
                            // send is suspending, so it is launched; with the buffered channel it
                            // normally completes at once.
                            viewModelScope.launch {
                                _effect.send(
                                    PaymentUiEffect.ShowError(
                                        context.getString(R.string.payment_gateway_required),
                                    ),
                                )
                            }
                            // Returns from onEvent entirely, skipping the rest of the when.
                            return
                        }
                        // Exactly one bank: it is chosen automatically and the sheet is not shown.
                        banks.size == 1 -> {
                            _state.update {
                                it.copy(
                                    selectedPayTypeId = event.id,
                                    selectedBank = banks.first(),
                                    showBankSheet = false,
                                    isRedirecting = false,
                                )
                            }
                        }
                        else -> {
                            // Several banks: the sheet opens so the user can confirm or change the
                            // bank.
                            _state.update {
                                // Keeps the earlier bank only if a bank with the same uniqueCode
                                // is still in the list; otherwise defaults to the first one.
                                // Example: previous code absent from a list of three, so the first
                                // bank is preselected.
                                val selected = it.selectedBank
                                    ?.takeIf { selectedBank ->
                                        banks.any { bank ->
                                            bank.uniqueCode == selectedBank.uniqueCode
                                        }
                                    }
                                    ?: banks.first()

                                it.copy(
                                    selectedPayTypeId = event.id,
                                    selectedBank = selected,
                                    showBankSheet = true,
                                    isRedirecting = false,
                                )
                            }
                        }
                    }
                } else {
                    // انتخاب سایر روش‌ها: پاک کردن بانک انتخاب شده
                    _state.update {
                        // Any non-online type drops the bank, which is why pay() sends a bank id
                        // only for type 49.
                        it.copy(
                            selectedPayTypeId = event.id,
                            selectedBank = null,
                            showBankSheet = false,
                            isRedirecting = false,
                        )
                    }
                }
            }

            is PaymentUiEvent.BankSelected -> {
                // Choosing a bank also closes the sheet; the pay type is left unchanged.
                _state.update { it.copy(selectedBank = event.bank, showBankSheet = false, isRedirecting = false) }
            }

            PaymentUiEvent.ShowBankSheet -> {
                _state.update { it.copy(showBankSheet = true) }
            }

            PaymentUiEvent.DismissBankSheet -> {
                // Closing the sheet while online is selected without a bank reverts the pay type
                // to none, keeping the rule that online always has a bank; in every other case
                // only the sheet is hidden.
                _state.update { current ->
                    if (current.selectedPayTypeId == 49 && current.selectedBank == null) {
                        current.copy(showBankSheet = false, selectedPayTypeId = null)
                    } else {
                        current.copy(showBankSheet = false)
                    }
                }
            }

            is PaymentUiEvent.DiscountCodeChanged -> {
                // Editing the code invalidates any earlier successful preview, so pay() will not
                // send a code the user has changed since applying it.
                _state.update {
                    it.copy(
                        discountCode = event.value,
                        discountApplied = false,
                        discountMessage = "",
                    )
                }
            }

            PaymentUiEvent.ApplyDiscount -> applyDiscount()

            PaymentUiEvent.ClearDiscount -> {
                // Removing the code also recalculates totals without a discount, because
                // cartTotals may still hold discounted figures from applyDiscount.
                _state.update { it.copy(discountCode = "", discountApplied = false, discountMessage = "") }
                refreshTotals(discountCode = null)
            }

            PaymentUiEvent.Pay -> pay()

            is PaymentUiEvent.VerifyPayment -> verifyPayment(event.orderId, event.status)

            // Only clears the visible error; no effect is sent.
            PaymentUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    /**
     * Uses isProcessing as the loading flag for the whole screen and resets the pay type, so the
     * user must pick one again after every reload.
     */
    private fun loadPaymentData() {
        viewModelScope.launch {
            _state.update { it.copy(isProcessing = true, errorMessage = null) }

            // With a null config or null paymentMethods, every check below fails and the list of
            // pay types stays empty.
            val config = getCachedAppConfigUseCase()
            val paymentMethods = config?.paymentMethods
            // روش‌های پرداخت فعال طبق تنظیمات: 49 آنلاین، 48 در محل، 50 کیف پول، 161 چک
            val availablePayTypes = buildList {
                if (paymentMethods != null && paymentMethods.onlinePay) {
                    add(
                        PaymentType(
                            49,
                            context.getString(R.string.payment_type_online),
                            context.getString(R.string.payment_type_online_label),
                        ),
                    )
                }
                if (paymentMethods != null && paymentMethods.localPay) {
                    add(
                        PaymentType(
                            48,
                            context.getString(R.string.payment_type_on_delivery),
                            context.getString(R.string.payment_type_on_delivery_label),
                        ),
                    )
                }
                if (paymentMethods != null && paymentMethods.walletPay) {
                    add(PaymentType(50, context.getString(R.string.payment_type_wallet)))
                }
                if (paymentMethods != null && paymentMethods.checkPay) {
                    add(PaymentType(161, context.getString(R.string.payment_type_check)))
                }
            }
            val banksResult = getBanksUseCase()
            // A failed bank request is treated like having no banks, which later makes online
            // selection show the gateway-required error.
            val loadedBanks = if (banksResult is AppResult.Success) banksResult.data else emptyList()
            // Only a single bank is preselected; with zero or several, selectedBank becomes null.
            val preselectedBank = loadedBanks.takeIf { it.size == 1 }?.first()

            // This update runs after both awaits, so state fields set by Init are kept and only
            // the loaded fields are replaced.
            _state.update {
                it.copy(
                    paymentTypes = availablePayTypes.toImmutableList(),
                    selectedPayTypeId = null,
                    banks = loadedBanks.toImmutableList(),
                    selectedBank = preselectedBank,
                    isRedirecting = false,
                    isProcessing = false,
                )
            }

            // Starts a separate coroutine, so isProcessing is already false while the totals are
            // still refreshing under isRefreshingTotals.
            refreshTotals(discountCode = null)
        }
    }

    private fun applyDiscount() {
        viewModelScope.launch {
            _state.update { it.copy(isDiscountLoading = true, discountMessage = "") }

            // Read after the loading update so it holds the discountCode currently in the state.
            val currentState = _state.value
            // first() takes one snapshot of the cart flow and stops collecting; later cart changes
            // do not re-trigger the preview.
            val cartItems = observeCartItemsUseCase().first()
            // addressId صفر به‌صورت null ارسال می‌شود
            val result = applyDiscountPreviewUseCase(
                cartItems = cartItems,
                addressId = currentState.addressId.takeIf { it != 0 },
                discountCode = currentState.discountCode,
            )

            when (result) {
                is AppResult.Success -> {
                    // A successful preview replaces the totals with discounted ones and marks the
                    // code as applied, which is what allows pay() to send it.
                    _state.update {
                        it.copy(
                            cartTotals = result.data,
                            discountApplied = true,
                            discountMessage = "",
                            isDiscountLoading = false,
                        )
                    }
                }

                is AppResult.Failure -> {
                    // On failure the earlier totals stay as they were, and a generic invalid-code
                    // message is shown instead of the error text.
                    _state.update {
                        it.copy(
                            discountApplied = false,
                            discountMessage = context.getString(R.string.payment_discount_invalid),
                            isDiscountLoading = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * A positive id opens that order's detail; zero or a negative id falls back to the order list.
     */
    private suspend fun navigateAfterSuccessfulPayment(firstOrderId: Int) {
        if (firstOrderId > 0) {
            _effect.send(PaymentUiEffect.NavigateToOrderDetail(firstOrderId))
        } else {
            _effect.send(PaymentUiEffect.NavigateToOrders)
        }
    }

    private fun pay() {
        // Snapshot taken before launching; all later steps use these values even if the state
        // changes while the requests run.
        val currentState = _state.value
        val payTypeId = currentState.selectedPayTypeId ?: return
        // Same guard as in selection: online needs a bank, otherwise only an error effect is sent
        // and isPaying is never set.
        if (payTypeId == 49 && currentState.selectedBank == null) {
            viewModelScope.launch {
                _effect.send(
                    PaymentUiEffect.ShowError(
                        context.getString(R.string.payment_gateway_required),
                    ),
                )
            }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isPaying = true, errorMessage = null) }

            val cartItems = observeCartItemsUseCase().first()

            // The code is sent only when it is non-blank and was applied successfully; otherwise
            // null goes to the save step.
            val effectiveDiscount = currentState.discountCode
                ?.takeIf { it.isNotBlank() && currentState.discountApplied }

            // مرحله 1: ثبت سفارش از کش cart
            val saveResult = saveOrderUseCase(
                addressId = currentState.addressId,
                methodId = currentState.methodId,
                note = currentState.note,
                deliveryTime = currentState.deliveryTime,
                discountCode = effectiveDiscount,
                cartItems = cartItems,
            )

            // Each failure clears isPaying and sets errorMessage in the state, and also emits a
            // ShowError effect, using an empty text when the error has no message.
            if (saveResult is AppResult.Failure) {
                _state.update { it.copy(isPaying = false, errorMessage = saveResult.error.message) }
                _effect.send(PaymentUiEffect.ShowError(saveResult.error.message ?: ""))
                return@launch
            }

            // The cast holds because every Failure returned above, leaving Success as the only
            // case.
            val orderIds = (saveResult as AppResult.Success).data.orderIds

            // مرحله 2: درخواست پرداخت
            val bankId = if (payTypeId == 49) currentState.selectedBank?.uniqueCode else null
            // Callback the gateway returns to; it leads back to VerifyPayment with the order id
            // and status.
            val callbackDeepLink = "$deepLinkScheme://payment-result"
            val payResult = payOrderUseCase(orderIds, payTypeId, bankId, callbackDeepLink)

            if (payResult is AppResult.Failure) {
                _state.update { it.copy(isPaying = false, errorMessage = payResult.error.message) }
                _effect.send(PaymentUiEffect.ShowError(payResult.error.message ?: ""))
                return@launch
            }

            // isPaying is cleared before the outcome is handled, so isRedirecting alone marks the
            // hand-off to the gateway.
            _state.update { it.copy(isPaying = false) }

            // مرحله 3: بررسی پاسخ
            val url = (payResult as AppResult.Success).data.bankUrl
            // A non-blank bank URL means the payment must be completed externally; the cart is
            // kept until verification succeeds.
            if (!url.isNullOrBlank()) {
                // لینک پرداخت بانک → باز کردن درگاه
                _state.update { it.copy(isRedirecting = true) }
                _effect.send(PaymentUiEffect.OpenPaymentGateway(url))
            } else {
                // ✅ پرداخت مستقیم موفق - پاک کردن سبد و هدایت
                clearCartUseCase()
                // No URL means payment finished without a gateway; this goes to the first saved
                // order's detail, sending 0 when the id list is empty.
                _effect.send(PaymentUiEffect.NavigateToOrderDetail(orderIds.firstOrNull() ?: 0))
            }
        }
    }

    /**
     * Works from the passed discountCode, not from the state, so both callers can request
     * undiscounted totals while a code is still typed.
     */
    private fun refreshTotals(discountCode: String?) {
        viewModelScope.launch {
            _state.update { it.copy(isRefreshingTotals = true) }
            // Read after the flag update; only addressId is used, with 0 sent as null as in
            // applyDiscount.
            val currentState = _state.value
            val cartItems = observeCartItemsUseCase().first()
            val totalsResult = applyDiscountPreviewUseCase(
                cartItems = cartItems,
                addressId = currentState.addressId.takeIf { it != 0 },
                discountCode = discountCode,
            )

            // Failure just clears the flag and keeps the previous totals, showing no message.
            when (totalsResult) {
                is AppResult.Success -> _state.update {
                    it.copy(cartTotals = totalsResult.data, isRefreshingTotals = false)
                }
                is AppResult.Failure -> _state.update { it.copy(isRefreshingTotals = false) }
            }
        }
    }

    /**
     * orderId and status come from the gateway callback.
     */
    private fun verifyPayment(orderId: Int, status: String) {
        viewModelScope.launch {
            // Ends the redirecting state because the user is back from the gateway.
            _state.update { it.copy(isRedirecting = false, isProcessing = true, errorMessage = null) }
            when (val verifyResult = getPaymentResultUseCase(orderId, status)) {
                is AppResult.Success -> {
                    _state.update { it.copy(verifyResult = verifyResult.data, isProcessing = false) }
                    // The result is stored whether or not it succeeded; the cart is cleared and
                    // navigation happens only on success, so after a failed payment the user stays
                    // with the cart intact.
                    if (verifyResult.data.isSuccess) {
                        clearCartUseCase()
                        navigateAfterSuccessfulPayment(orderId)
                    }
                }
                is AppResult.Failure -> {
                    // A failed verify request is turned into a failed result built from the
                    // callback values, with an order id of zero or less stored as null, so the
                    // screen shows the same outcome view plus the error message.
                    _state.update {
                        it.copy(
                            verifyResult = PaymentVerifyResult(
                                orderId.takeIf { id -> id > 0 },
                                status,
                                verifyResult.error.message,
                                null,
                                false,
                            ),
                            isProcessing = false,
                            errorMessage = verifyResult.error.message,
                        )
                    }
                }
            }
        }
    }
}
