/*
 * Runs the address feature end to end against the stub server. The form and list view models sit
 * on a real repository built from the test app graph's Retrofit client, and the list screen is
 * driven through Compose. Each test resets the stub and signs in by storing tokens the stub
 * issues. It then pushes events into a view model and polls its state, or the effects gathered on
 * a main-dispatcher scope, until the expected result shows. Listing goes straight through the
 * repository, so the checks see what the server actually stored. The scope is cancelled after
 * every test so no collector outlives it.
 */
package co.brivedex.imis.feature.addresses

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.location.DeviceLocationProvider
import co.brivedex.imis.core.location.NeshanMapService
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.feature.addresses.data.di.AddressNetworkModule
import co.brivedex.imis.feature.addresses.data.repository.DefaultAddressRepository
import co.brivedex.imis.feature.addresses.domain.usecase.DeleteAddressUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetAddressesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetCitiesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.GetProvincesUseCase
import co.brivedex.imis.feature.addresses.domain.usecase.SaveAddressUseCase
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiEffect
import co.brivedex.imis.feature.addresses.presentation.AddressFormUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressFormViewModel
import co.brivedex.imis.feature.addresses.presentation.AddressesUiEvent
import co.brivedex.imis.feature.addresses.presentation.AddressesViewModel
import co.brivedex.imis.feature.addresses.ui.AddressesScreen
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import co.brivedex.imis.testing.idleFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/**
 * Robolectric supplies the context, string resources and main looper that the view models, the
 * lookups and the Compose rule need on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class AddressesTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * Default repository over the graph's shared client; a test that needs a different client
     * builds its own through repositoryOver.
     */
    private val repository = repositoryOver(graph.retrofit)

    /**
     * Builds the address API from whichever Retrofit is passed, so a test can give it a client
     * with an interceptor while still reusing the graph's safe API caller.
     */
    private fun repositoryOver(retrofit: Retrofit) = DefaultAddressRepository(AddressNetworkModule.provideAddressApi(retrofit), graph.safeApiCaller)
    /**
     * Effect collectors launched here run on the main dispatcher and are stopped by close after
     * each test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Asks the stub to issue an access and refresh pair for the number and saves them in the
     * session, so later repository calls go out as that user; runBlocking is needed because
     * saveTokens suspends.
     */
    private fun signIn(mobile: String) {
        val (access, refresh) = server.issueTokens(mobile)
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    /**
     * Reads the stored addresses from the server; if the call fails, the cast throws and so fails
     * the test.
     */
    private fun listed() = (runBlocking { repository.getAddresses() } as AppResult.Success).data

    /** A form view model with its effects gathered, loaded for [addressId]. */
    private fun form(addressId: Int?, repository: DefaultAddressRepository = this.repository): Pair<AddressFormViewModel, List<AddressFormUiEffect>> {
        // A fresh map service for each form, built from the network config and the graph's JSON,
        // gives reverse geocoding of a picked point a service to call.
        val neshan = NeshanMapService(NetworkModule.provideNetworkConfig(context), graph.json, "service-key")
        val vm = AddressFormViewModel(
            context, GetAddressesUseCase(repository), GetProvincesUseCase(repository), GetCitiesUseCase(repository),
            SaveAddressUseCase(repository), DeviceLocationProvider(context), neshan, "map-key", "service-key",
        )
        // Collection starts before the first event, so an effect sent while loading or saving
        // still lands in the list.
        val effects = mutableListOf<AddressFormUiEffect>()
        scope.launch { vm.effect.collect { effects += it } }
        vm.onEvent(AddressFormUiEvent.Load(addressId))
        // Loading counts as done only once cities have arrived and none are still being fetched;
        // returning earlier would let a test's own province or city event race the initial city
        // lookup.
        awaitUntil { vm.state.value.cities.isNotEmpty() && !vm.state.value.isLoadingCities }
        return vm to effects
    }

    @Before
    fun reset() {
        // Resets the stub to its seeded data, which the tests rely on: the first expects this user
        // to have no addresses, and the last expects exactly two.
        control("POST", "/stub/reset")
    }

    @After
    fun close() = scope.cancel()

    @Test
    fun aPickedPointFillsTheAddressWhichIsSavedListedAndPrefillsItsEdit() {
        signIn("989121234567")
        val (vm, effects) = form(null)
        vm.onEvent(AddressFormUiEvent.TitleChanged("خانهٔ مادر"))
        vm.onEvent(AddressFormUiEvent.ReceiverNameChanged("مریم احمدی"))
        vm.onEvent(AddressFormUiEvent.ReceiverPhoneChanged("۰۹۱۲ ۱۲۳ ۴۵۶۷"))
        vm.onEvent(AddressFormUiEvent.PostalCodeChanged("3351876543"))
        vm.onEvent(AddressFormUiEvent.CitySelected(102, "شهریار"))
        // Picking a point starts reverse geocoding; the wait lets it finish before fullAddress is
        // read, and the expected text is filled from that point.
        vm.onEvent(AddressFormUiEvent.LocationPicked(35.66, 51.06))
        awaitUntil { !vm.state.value.isReverseGeocoding }
        assertEquals("تهران، شهریار، میدان امام حسین شهریار", vm.state.value.fullAddress)
        // Save must produce exactly one effect, SavedSuccessfully, with no error before it.
        vm.onEvent(AddressFormUiEvent.Save)
        awaitUntil { effects.isNotEmpty() }
        assertEquals(listOf(AddressFormUiEffect.SavedSuccessfully), effects)

        // single() holds because the reset leaves this user with no addresses.
        val saved = listed().single()
        // The phone was typed with Persian digits and spaces but is stored as 09121234567, so the
        // save sends it normalised; the province comes back filled in from city 102.
        assertEquals(
            listOf("خانهٔ مادر", "مریم احمدی", "09121234567", "3351876543", "تهران", "شهریار"),
            with(saved) { listOf(title, receiverName, receiverMobile, postalCode, province, city) },
        )

        // Reopening with the saved id must mark the form as editing with its map point confirmed
        // and must restore province 1 and city 102.
        val (edit, _) = form(saved.id)
        with(edit.state.value) {
            assertTrue(isEditing && hasConfirmedMapLocation)
            assertEquals(listOf<Any?>("خانهٔ مادر", saved.fullAddress, 1, 102), listOf(title, fullAddress, selectedProvinceId, selectedCityId))
        }
    }

    @Test
    fun theLastPickedProvinceKeepsItsCitiesWhenAnEarlierLookupAnswersLate() {
        // Starts false so that the city lookup made while form loads is not slowed.
        var slowTehran = false
        // The interceptor sleeps 1.5 s, but only on the Tehran cities path and only once the flag
        // is set.
        val (vm, _) = form(null, repositoryOver(graph.retrofitWith { if (slowTehran && it.url.encodedPath.endsWith("/provinces/1/cities")) Thread.sleep(1500) }))
        slowTehran = true
        // Tehran is chosen and then Fars right after, so Tehran's reply comes back about 1.5 s
        // after Fars's.
        vm.onEvent(AddressFormUiEvent.ProvinceSelected(1, "تهران"))
        vm.onEvent(AddressFormUiEvent.ProvinceSelected(3, "فارس"))
        // Idling for 2.5 s outlasts the 1.5 s delay, so the late reply has landed before the
        // check; the cities must still be Fars's three.
        idleFor(2500)
        assertEquals(listOf("شیراز", "مرودشت", "کازرون"), vm.state.value.cities.map { it.name })
    }

    @Test
    fun anInvalidPhoneOrAMissingCityKeepsTheFormWithItsError() {
        signIn("989121234567")
        val (vm, effects) = form(null)
        vm.onEvent(AddressFormUiEvent.TitleChanged("دفتر"))
        vm.onEvent(AddressFormUiEvent.FullAddressChanged("شیراز، خیابان زند"))
        // The first Save fails phone validation because "0912" is too short, which gives the first
        // ShowError.
        vm.onEvent(AddressFormUiEvent.CitySelected(101, "تهران"))
        vm.onEvent(AddressFormUiEvent.ReceiverPhoneChanged("0912"))
        vm.onEvent(AddressFormUiEvent.Save)
        // A new province clears the city chosen before it.
        vm.onEvent(AddressFormUiEvent.ReceiverPhoneChanged("09121234567"))
        vm.onEvent(AddressFormUiEvent.ProvinceSelected(3, "فارس"))
        vm.onEvent(AddressFormUiEvent.Save)
        // Exactly two effects are expected, in this order: the phone error, then the missing-city
        // error once the phone is fixed.
        awaitUntil { effects.size == 2 }
        assertEquals(
            listOf(
                AddressFormUiEffect.ShowError(context.getString(R.string.validation_iran_mobile_invalid)),
                AddressFormUiEffect.ShowError("شهر را انتخاب کنید"),
            ),
            effects,
        )
        // Neither failed save reached the server.
        assertTrue(listed().isEmpty())
    }

    @Test
    fun onlyAConfirmedDeleteRemovesTheAddress() {
        signIn("989351112233")
        // The list view model runs over the same repository, so a delete goes to the stub.
        val vm = AddressesViewModel(GetAddressesUseCase(repository), DeleteAddressUseCase(repository))
        val events = mutableListOf<AddressesUiEvent>()
        compose.setContent {
            val state by vm.state.collectAsState()
            // Each event is recorded before it is forwarded, so the list below holds exactly what
            // the screen emitted.
            AddressesScreen(state, { events += it; vm.onEvent(it) }, {}, "map-key")
        }
        compose.waitUntil(10_000) { compose.waitForIdle(); vm.state.value.addresses.size == 2 } // idling runs the main looper, where replies land
        // The first delete opens the confirmation and cancelling closes it; the final check shows
        // this path emits no event.
        compose.onAllNodesWithText(context.getString(R.string.addresses_delete))[0].performClick()
        compose.onNodeWithText(context.getString(R.string.cart_remove_confirm_cancel)).performClick()
        compose.onAllNodesWithText(context.getString(R.string.addresses_delete))[0].performClick()
        // Confirming is the only path that emits DeleteAddress, here for id 1.
        compose.onNodeWithText(context.getString(R.string.addresses_delete_confirm)).performClick()
        compose.waitForIdle()
        assertEquals(listOf(AddressesUiEvent.DeleteAddress(1)), events)
        // Waits for either outcome, so a failed delete shows up in the next assertion rather than
        // as a timeout.
        compose.waitUntil(10_000) { compose.waitForIdle(); vm.state.value.addresses.size == 1 || vm.state.value.errorMessage != null }
        assertEquals(null, vm.state.value.errorMessage)
        // The server now keeps only the second seeded address, and the removed title is gone from
        // the screen.
        assertEquals(listOf("محل کار"), listed().map { it.title })
        compose.onNodeWithText("خانه").assertDoesNotExist()
    }
}
