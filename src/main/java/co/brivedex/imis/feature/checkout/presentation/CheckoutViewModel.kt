/*
 * Drives the checkout screen by holding one immutable CheckoutUiState in a StateFlow and sending
 * one-shot CheckoutUiEffect values through a buffered channel. On creation it loads the user's
 * addresses and the cached app config, parses sending methods and delivery intervals out of the
 * config's JSON strings, and keeps the cart items in sync with the cart flow. UI events go through
 * onEvent, and most of them change state only through atomic update calls. Continue needs both an
 * address and a method to be selected. It validates the cart against them, stores the returned
 * payable, and then emits either a navigation effect or an error effect.
 */
package co.brivedex.imis.feature.checkout.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.addresses.domain.usecase.GetAddressesUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartItemsUseCase
import co.brivedex.imis.feature.cart.domain.usecase.ValidateCartUseCase
import co.brivedex.imis.feature.checkout.domain.model.DeliveryInterval
import co.brivedex.imis.feature.checkout.domain.model.DeliveryTimeSlot
import co.brivedex.imis.feature.checkout.domain.model.SendingMethod
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getAddressesUseCase: GetAddressesUseCase,
    private val observeCartItemsUseCase: ObserveCartItemsUseCase,
    private val validateCartUseCase: ValidateCartUseCase,
    private val getCachedAppConfigUseCase: GetCachedAppConfigUseCase,
    private val json: Json
) : ViewModel() {

    /**
     * Each write below goes through update, so the cart collector and the coroutines in loadData
     * and continueToPayment can change different fields without overwriting each other's copies.
     */
    private val _state = MutableStateFlow(CheckoutUiState())
    val state: StateFlow<CheckoutUiState> = _state.asStateFlow()

    /**
     * The buffered channel keeps effects sent while no collector is active. receiveAsFlow hands
     * each effect to just one collector, so a navigation or error is consumed once.
     */
    private val _effect = Channel<CheckoutUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    init {
        // Loading starts before the cart collector is attached. The two run independently, and the
        // collector only ever replaces cartItems.
        onEvent(CheckoutUiEvent.LoadData)

        observeCartItemsUseCase()
            .onEach { items ->
                _state.update { it.copy(cartItems = items.toImmutableList()) }
            }
            .launchIn(viewModelScope)
    }

    fun onEvent(event: CheckoutUiEvent) {
        // SeedPayable ignores zero and negative amounts, so a missing value from the caller cannot
        // overwrite a payable already in state. Each selection event also closes the picker it
        // came from.
        when (event) {
            CheckoutUiEvent.LoadData -> loadData()
            is CheckoutUiEvent.SeedPayable ->
                if (event.payable > 0L) _state.update { it.copy(payable = event.payable) }
            is CheckoutUiEvent.SelectAddress ->
                _state.update { it.copy(selectedAddressId = event.addressId, isAddressPickerVisible = false) }
            CheckoutUiEvent.ShowAddressPicker ->
                _state.update { it.copy(isAddressPickerVisible = true) }
            CheckoutUiEvent.DismissAddressPicker ->
                _state.update { it.copy(isAddressPickerVisible = false) }
            is CheckoutUiEvent.SelectSendingMethod ->
                _state.update { it.copy(selectedMethodId = event.methodId, isMethodPickerVisible = false) }
            is CheckoutUiEvent.NoteChanged ->
                _state.update { it.copy(userNote = event.value) }
            CheckoutUiEvent.ShowDeliveryPicker ->
                _state.update { it.copy(isDeliveryPickerVisible = true) }
            CheckoutUiEvent.DismissDeliveryPicker ->
                _state.update { it.copy(isDeliveryPickerVisible = false) }
            CheckoutUiEvent.ShowMethodPicker ->
                _state.update { it.copy(isMethodPickerVisible = true) }
            CheckoutUiEvent.DismissMethodPicker ->
                _state.update { it.copy(isMethodPickerVisible = false) }
            is CheckoutUiEvent.DeliveryDaySelected ->
                _state.update {
                    // Choosing a day preselects that day's first slot. The slot becomes null when
                    // the day has an empty times list.
                    it.copy(
                        selectedInterval = event.interval,
                        selectedTimeSlot = event.interval.times.firstOrNull()
                    )
                }
            is CheckoutUiEvent.TimeSlotSelected ->
                _state.update { it.copy(selectedTimeSlot = event.slot, isDeliveryPickerVisible = false) }
            // Continue runs only through continueToPayment, which applies its own guards before
            // any network call.
            CheckoutUiEvent.Continue -> continueToPayment()
            CheckoutUiEvent.DismissError ->
                _state.update { it.copy(errorMessage = null) }
        }
    }

    /**
     * Failures in this method never reach errorMessage. A failed address request or a missing
     * config just gives empty lists.
     */
    private fun loadData() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }

            val addresses = when (val result = getAddressesUseCase()) {
                is AppResult.Success -> result.data.toImmutableList()
                is AppResult.Failure -> persistentListOf()
            }

            val cached = getCachedAppConfigUseCase()
            val methods = cached?.sendingMethodsJson
                ?.let { parseSendingMethods(it) }
                ?.toImmutableList()
                ?: persistentListOf()

            val intervals = cached?.deliveryIntervalsJson
                ?.let { parseDeliveryIntervals(it) }
                ?.toImmutableList()
                ?: persistentListOf()

            // These defaults are reapplied on every load, so calling LoadData again discards the
            // user's chosen day, slot and method.
            val firstInterval = intervals.firstOrNull()
            val firstSlot = firstInterval?.times?.firstOrNull()

            // A previously chosen address survives only if it is still in the fresh list. For
            // example, selected id 7 against loaded ids 3 and 5 becomes null.
            _state.update { current ->
                current.copy(
                    isLoading = false,
                    addresses = addresses,
                    selectedAddressId = current.selectedAddressId
                        ?.takeIf { selected -> addresses.any { it.id == selected } },
                    sendingMethods = methods,
                    selectedMethodId = methods.firstOrNull()?.id,
                    deliveryIntervals = intervals,
                    selectedInterval = firstInterval,
                    selectedTimeSlot = firstSlot,
                )
            }
        }
    }

    private fun continueToPayment() {
        // The snapshot is read before launching, so the note and delivery label sent later are the
        // values from the moment Continue was tapped.
        val snapshot = _state.value
        // isContinuing blocks repeated taps while a validation is in flight. The elvis returns
        // quietly drop the request if either id is missing.
        if (snapshot.isContinuing || !snapshot.isContinueEnabled) return
        val addressId = snapshot.selectedAddressId ?: return
        val methodId = snapshot.selectedMethodId ?: return

        viewModelScope.launch {
            _state.update { it.copy(isContinuing = true) }
            when (val result = validateCartUseCase(deliveryMethod = methodId, addressId = addressId)) {
                is AppResult.Success -> {
                    // The payable computed by the validation replaces any value seeded earlier
                    // through SeedPayable.
                    val payable = result.data.payable
                    _state.update { it.copy(isContinuing = false, payable = payable) }
                    // A blank or whitespace-only note is sent as null rather than as an empty
                    // string.
                    val note = snapshot.userNote.takeIf { it.isNotBlank() }
                    _effect.send(
                        CheckoutUiEffect.NavigateToPayment(
                            addressId = addressId,
                            methodId = methodId,
                            deliveryTime = snapshot.deliveryTimeLabel,
                            note = note
                        )
                    )
                }
                is AppResult.Failure -> {
                    // A null or blank error message falls back to the generic network-failure
                    // string resource.
                    val message = result.error.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.net_request_failed)
                    _state.update { it.copy(isContinuing = false) }
                    _effect.send(CheckoutUiEffect.ShowError(message))
                }
            }
        }
    }

    /**
     * Any exception, such as jsonPrimitive applied to a nested object, empties the whole result
     * through getOrDefault. A payload that is not a top-level array also yields an empty list.
     */
    private fun parseSendingMethods(payload: String): List<SendingMethod> {
        return runCatching {
            val array = json.parseToJsonElement(payload) as? JsonArray ?: return@runCatching emptyList()
            array.mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                // Entries without a usable id or title are skipped. id accepts a number or a
                // numeric string, so "12" becomes 12. A price of "1500.75" fails toLongOrNull and
                // truncates to 1500, while "abc" or a missing price gives 0. free_from stays null
                // when it is absent or unparseable, and the last argument is always an empty list.
                SendingMethod(
                    id = obj["id"]?.jsonPrimitive?.let { primitive ->
                        primitive.intOrNull ?: primitive.contentOrNull?.toIntOrNull()
                    } ?: return@mapNotNull null,
                    title = obj["title"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null,
                    description = obj["description"]?.jsonPrimitive?.contentOrNull,
                    price = obj["price"]?.jsonPrimitive?.contentOrNull?.let { raw ->
                        raw.toLongOrNull() ?: raw.toDoubleOrNull()?.toLong() ?: 0L
                    } ?: 0L,
                    freeFrom = obj["free_from"]?.jsonPrimitive?.contentOrNull?.let { raw ->
                        raw.toLongOrNull() ?: raw.toDoubleOrNull()?.toLong()
                    },
                    emptyList()
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Malformed JSON, or a times field that is not an array, makes jsonArray or parsing throw, and
     * the whole result becomes empty rather than just that entry.
     */
    private fun parseDeliveryIntervals(payload: String): List<DeliveryInterval> {
        return runCatching {
            val array = json.parseToJsonElement(payload) as? JsonArray ?: return@runCatching emptyList()
            array.mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                // day is required. A missing date becomes an empty string, and a missing or
                // non-integer day_index becomes 0. An interval without a times field is dropped,
                // but an empty times array is kept.
                DeliveryInterval(
                    day = obj["day"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null,
                    date = obj["date"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    dayIndex = obj["day_index"]?.jsonPrimitive?.intOrNull ?: 0,
                    times = obj["times"]?.jsonArray?.mapNotNull { slot ->
                        val slotObj = slot as? JsonObject ?: return@mapNotNull null
                        // A slot missing either time_from or time_to is dropped, and the rest of
                        // that day's slots are still kept.
                        DeliveryTimeSlot(
                            timeFrom = slotObj["time_from"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null,
                            timeTo = slotObj["time_to"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                        )
                    } ?: return@mapNotNull null
                )
            }
        }.getOrDefault(emptyList())
    }

}
