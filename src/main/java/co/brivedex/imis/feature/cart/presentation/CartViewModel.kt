/*
 * Keeps the cart screen's state in step with the locally stored cart and asks for a validated
 * invoice preview whenever the cart changes. In `init`, three collectors feed the one `_state`:
 * app config supplies the additional cost, the combined items and count supply the list, and a
 * debounced validation fills `cartDetails`. User actions come in through `onEvent` and mostly call
 * the store use cases without touching the list directly. The updated list then comes back through
 * the observed items flow. One-shot effects such as errors and navigation go out through a
 * channel, not through the state.
 */
package co.brivedex.imis.feature.cart.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.core.config.domain.AppConfig
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.network.connectivity.ConnectivityChecker
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.ValidatedCartItem
import co.brivedex.imis.feature.cart.domain.usecase.AddToCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ClearCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.DecrementCartItemUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartCountUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ValidateCartUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Cart screen view‑model.
 *
 * Local cart runs through [AddToCartUseCase] / [DecrementCartItemUseCase] /
 * [RemoveFromCartUseCase] / [ClearCartUseCase]; the validated invoice
 * preview is fetched via [ValidateCartUseCase] and feeds
 * `state.cartDetails`.
 *
 * App config arrives via `ObserveAppConfigUseCase` and supplies the
 * [AdditionalInvoiceCost] shown in the state.
 */
@HiltViewModel
class CartViewModel @Inject constructor(
    private val observeCartItemsUseCase: ObserveCartItemsUseCase,
    private val observeCartCountUseCase: ObserveCartCountUseCase,
    private val addToCartUseCase: AddToCartUseCase,
    private val decrementCartItemUseCase: DecrementCartItemUseCase,
    private val removeCartItemUseCase: RemoveFromCartUseCase,
    private val clearCartUseCase: ClearCartUseCase,
    private val validateCartUseCase: ValidateCartUseCase,
    private val connectivityChecker: ConnectivityChecker,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(CartUiState())
    val state: StateFlow<CartUiState> = _state.asStateFlow()

    /**
     * Buffered so that `send` seldom suspends. `receiveAsFlow` hands each effect to only one
     * collector, so an effect is consumed once rather than replayed to later subscribers.
     */
    private val _effect = Channel<CartUiEffect>(Channel.BUFFERED)
    val effect: Flow<CartUiEffect> = _effect.receiveAsFlow()

    /** Pending debounce job for the validation call. Cancelled on each new emit. */
    private var detailsJob: Job? = null

    init {
        // A null config, or one without a cost, falls back to a default `AdditionalInvoiceCost()`,
        // so the state never holds a null cost.
        observeAppConfigUseCase().onEach { cfg ->
            _state.update { s ->
                s.copy(
                    additionalInvoiceCost = cfg?.additionalInvoiceCost
                        ?: AdditionalInvoiceCost(),
                )
            }
        }.launchIn(viewModelScope)

        // `combine` emits only once both flows have produced a value, so `isLoading` stays true
        // until the first items and count have both arrived.
        combine(
            observeCartItemsUseCase(),
            observeCartCountUseCase(),
        ) { items, count ->
            _state.update { it.copy(cartItems = items.toImmutableList(), itemCount = count, isLoading = false) }
        }.launchIn(viewModelScope)

        // Subscribes to the items a second time, separately from the combine above.
        // `distinctUntilChanged` drops emissions equal to the previous list, so an unchanged cart
        // does not start a new validation.
        observeCartItemsUseCase()
            .distinctUntilChanged()
            .onEach { items ->
                if (items.isEmpty()) {
                    // An empty cart clears the details without calling validation, and a pending one
                    // is cancelled so it cannot write them back.
                    detailsJob?.cancel()
                    _state.update { it.copy(cartDetails = null) }
                } else {
                    // Worked example: changes at 0 ms and 400 ms cancel the first job, and one
                    // validation runs at about 1000 ms.
                    detailsJob?.cancel()
                    detailsJob = viewModelScope.launch {
                        delay(VALIDATE_DEBOUNCE_MS)
                        loadDetails()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun onEvent(event: CartUiEvent) {
        when (event) {
            is CartUiEvent.Increment -> addOne(event.item)
            is CartUiEvent.Decrement -> decrementOne(event.item)
            is CartUiEvent.Remove -> {
                // Removes the item from the current details at once, before the store deletion
                // finishes. If no lines remain, `return@update` sets `cartDetails` to null instead
                // of keeping an empty list.
                _state.update { s ->
                    val details = s.cartDetails
                    s.copy(
                        cartDetails = details?.copy(
                            items = details.items.filterNot {
                                // On the details side, a null variety id is matched as 0 and a null
                                // value as "".
                                it.productId == event.item.productId &&
                                    (it.varietyAttributeId ?: 0) == event.item.varietyAttributeId &&
                                    (it.varietyAttributeValue ?: "") == event.item.varietyAttributeValue
                            }.takeIf { it.isNotEmpty() }
                                ?: return@update s.copy(cartDetails = null),
                        ),
                    )
                }
                // Once the store deletes the item, the items flow re-emits. That either clears the
                // details (empty cart) or starts a debounced validation that replaces the details
                // edited above.
                viewModelScope.launch {
                    removeCartItemUseCase(
                        productId = event.item.productId,
                        varietyAttributeId = event.item.varietyAttributeId,
                        varietyAttributeValue = event.item.varietyAttributeValue,
                    )
                }
            }
            CartUiEvent.Clear -> {
                // No state is changed here; the empty list coming back from the items flow clears
                // the details through the collector in `init`.
                viewModelScope.launch { clearCartUseCase() }
            }
            CartUiEvent.ValidateAndCheckout -> validateAndCheckout()
            CartUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }

            // The draft starts as the saved note. Dismissing throws the draft away and leaves
            // `userNote` as it was, while saving copies the draft into it.
            CartUiEvent.ShowNoteModal ->
                _state.update { it.copy(showNoteModal = true, noteInputDraft = it.userNote) }

            CartUiEvent.DismissNoteModal ->
                _state.update { it.copy(showNoteModal = false, noteInputDraft = "") }

            is CartUiEvent.NoteInputChanged ->
                _state.update { it.copy(noteInputDraft = event.value) }

            CartUiEvent.SaveNote -> _state.update {
                it.copy(
                    userNote = it.noteInputDraft,
                    showNoteModal = false,
                    noteInputDraft = "",
                )
            }
        }
    }

    /**
     * Fire-and-forget: the result is not read here, and the new quantity reaches the state only
     * through the observed items flow.
     */
    private fun addOne(item: CartItem) {
        viewModelScope.launch {
            addToCartUseCase(
                productId = item.productId,
                varietyAttributeId = item.varietyAttributeId,
                varietyAttributeValue = item.varietyAttributeValue,
            )
        }
    }

    /**
     * As with `addOne`, the change reaches the UI only through the items flow.
     */
    private fun decrementOne(item: CartItem) {
        viewModelScope.launch {
            decrementCartItemUseCase(
                productId = item.productId,
                varietyAttributeId = item.varietyAttributeId,
                varietyAttributeValue = item.varietyAttributeValue,
            )
        }
    }

    /**
     * Runs inside the debounced job, so cancelling `detailsJob` during the call stops it before it
     * writes the result.
     */
    private suspend fun loadDetails() {
        _state.update { it.copy(isLoadingDetails = true) }
        when (val result = validateCartUseCase()) {
            is AppResult.Success -> _state.update {
                it.copy(cartDetails = result.data, isLoadingDetails = false)
            }

            is AppResult.Failure -> {
                // On failure the previous `cartDetails` stay in place. A blank message shows
                // nothing, and so does one that reads as cancellation, e.g. "Job was cancelled by
                // parent".
                _state.update { it.copy(isLoadingDetails = false) }
                result.error.message
                    ?.takeIf { it.isNotBlank() && !it.isCancellationNoise() }
                    ?.let { _effect.send(CartUiEffect.ShowError(it)) }
            }
        }
    }

    /**
     * Checkout validates straight away, with no debounce, and runs apart from any pending
     * `detailsJob`.
     */
    private fun validateAndCheckout() {
        if (!connectivityChecker.isCurrentlyOnline()) {
            // When offline, only the blocked effect is sent; no validation or state change
            // happens.
            viewModelScope.launch { _effect.send(CartUiEffect.OfflineCheckoutBlocked) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isValidating = true, errorMessage = null) }
            when (val result = validateCartUseCase()) {
                is AppResult.Success -> {
                    _state.update { it.copy(cartDetails = result.data, isValidating = false) }
                    // The note comes from the state at this moment, so the note saved last is what
                    // goes with navigation.
                    _effect.send(CartUiEffect.NavigateToCheckout(_state.value.userNote, result.data.payable))
                }
                is AppResult.Failure ->
                    _state.update { it.copy(isValidating = false, errorMessage = result.error.message) }.also {
                        _effect.send(CartUiEffect.ShowError(result.error.message.orEmpty()))
                    }
            }
        }
    }

    private companion object {
        /**
         * Messages of cancelled coroutines; failures carrying one of these
         * are not shown to the user.
         */
        val CANCELLATION_NOISE = listOf(
            "standalone coroutine was cancelled",
            "Job was cancelled",
            "JobCancellation",
        )

        /**
         * Matches substrings ignoring case, so "JOB WAS CANCELLED" also counts as noise.
         */
        fun String.isCancellationNoise(): Boolean = CANCELLATION_NOISE.any { contains(it, ignoreCase = true) }

        /**
         * Debounce window between a cart change and the re‑validation call.
         * Only the last change within the window triggers a validation.
         */
        const val VALIDATE_DEBOUNCE_MS = 600L
    }
}
