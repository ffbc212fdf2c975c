/*
 * Drives the profile, edit-profile and introduce view models against the stub server, using a real
 * network and session graph, and checks both their state and the data the server kept. Before each
 * test the stub is reset and freshly issued tokens are saved into the session, so every call is
 * authenticated. One repository, built on the profile API, serves the view models and also the
 * assertions, which read the server's copy back with getProfile. Effects from every view model go
 * into one list, collected on a main-thread scope that is cancelled after each test. Tests wait on
 * that list or on state with awaitUntil instead of sleeping.
 */
package co.brivedex.imis.feature.profile

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.feature.auth.data.di.AuthNetworkModule
import co.brivedex.imis.feature.auth.data.repository.DefaultAuthRepository
import co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase
import co.brivedex.imis.feature.profile.data.di.ProfileModule
import co.brivedex.imis.feature.profile.data.repository.DefaultProfileRepository
import co.brivedex.imis.feature.profile.domain.usecase.GetCitiesUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProfileUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProvincesUseCase
import co.brivedex.imis.feature.profile.domain.usecase.UpdatePhotoUseCase
import co.brivedex.imis.feature.profile.domain.usecase.UpdateProfileUseCase
import co.brivedex.imis.feature.profile.presentation.EditProfileUiEffect
import co.brivedex.imis.feature.profile.presentation.EditProfileUiEvent
import co.brivedex.imis.feature.profile.presentation.EditProfileViewModel
import co.brivedex.imis.feature.profile.presentation.IntroduceUiEvent
import co.brivedex.imis.feature.profile.presentation.IntroduceViewModel
import co.brivedex.imis.feature.profile.presentation.ProfileUiEffect
import co.brivedex.imis.feature.profile.presentation.ProfileUiEvent
import co.brivedex.imis.feature.profile.presentation.ProfileViewModel
import co.brivedex.imis.feature.profile.ui.AvatarPickerActions
import co.brivedex.imis.feature.profile.ui.IntroduceScreen
import co.brivedex.imis.feature.profile.ui.ProfileScreen
import co.brivedex.imis.stub.StubServer
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric provides the context, the string resources and the main looper that the view models
 * and the Compose rule need; the server that issues tokens in reset comes from ServerBackedTest.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * The API and repository built here are shared by every view model in the test and by the
     * read-back assertions, so both see the same server.
     */
    private val api = ProfileModule.provideProfileApi(graph.retrofit)
    private val repository = DefaultProfileRepository(api, graph.safeApiCaller)
    /**
     * Typed as Any because profile and edit-profile effects both land here; tests match entries
     * with in, is or single.
     */
    private val effects = mutableListOf<Any>()
    /**
     * Collectors launched here run on the main dispatcher, which Robolectric drives on the main
     * looper; close cancels the scope so no collector outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        // The reset happens before tokens are issued and saved, so each test starts from the
        // stub's base data with a signed-in session for a fixed phone number.
        control("POST", "/stub/reset")
        val (access, refresh) = server.issueTokens("989121234567")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() = scope.cancel()

    /**
     * Builds the profile view model from the shared repository, a config repository and an auth
     * repository on the same graph. It starts collecting effects and returns only after the first
     * load has set a user, so callers can send edit events at once.
     */
    private fun profileViewModel(): ProfileViewModel {
        val config = AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
        val auth = DefaultAuthRepository(AuthNetworkModule.provideAuthApi(graph.retrofit), graph.safeApiCaller, graph.session, graph.pushTokenRegistrar)
        return ProfileViewModel(
            GetProfileUseCase(repository), UpdateProfileUseCase(repository), UpdatePhotoUseCase(repository),
            LogoutUseCase(auth), ObserveAppConfigUseCase(config),
        ).also { vm ->
            scope.launch { vm.effect.collect { effects += it } }
            awaitUntil { vm.state.value.user != null }
        }
    }

    @Test
    fun editedNamesAreSavedAndShownAndLogoutClearsTheSessionAndLeadsToLogin() {
        val vm = profileViewModel()
        // Editing is switched on before the names change; Save must emit ShowSaveSuccess and leave
        // edit mode.
        vm.onEvent(ProfileUiEvent.ToggleEdit)
        vm.onEvent(ProfileUiEvent.FirstNameChanged("سارا"))
        vm.onEvent(ProfileUiEvent.LastNameChanged("امینی"))
        vm.onEvent(ProfileUiEvent.Save)
        awaitUntil { ProfileUiEffect.ShowSaveSuccess in effects }
        assertFalse(vm.state.value.isEditing)
        // The profile is read through the repository and not through the view model, so this check
        // shows that the save reached the server.
        assertEquals("سارا", (runBlocking { repository.getProfile() } as AppResult.Success).data.firstName)

        // The screen gets the view model's live state and onEvent, no-op avatar actions and a
        // lambda that returns null; the full name is expected as first and last name joined by one
        // space.
        compose.setContent { ProfileScreen(vm.state.collectAsState().value, vm::onEvent, AvatarPickerActions({}, {}), { null }) }
        compose.onNodeWithText("سارا امینی").assertExists()
        // Clicking the logout label must lead to NavigateToLogin, and the session must then hold
        // no access token.
        compose.onNodeWithText(context.getString(R.string.profile_logout)).performClick()
        awaitUntil { ProfileUiEffect.NavigateToLogin in effects }
        assertNull(runBlocking { graph.session.currentAccessToken() })
    }

    @Test
    fun anUploadedPhotoChangesTheAvatarUrlAndANonImageIsRefused() {
        val vm = profileViewModel()
        // The upload body is four fixed leading bytes followed by 32 zero bytes, 36 bytes in all.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + ByteArray(32)
        // Every part gets the same field name, file name and image/png type, so the accepted
        // upload and the refused one differ only in their bytes.
        fun part(bytes: ByteArray) = MultipartBody.Part.createFormData("avatar", "avatar.png", bytes.toRequestBody("image/png".toMediaType()))
        vm.onEvent(ProfileUiEvent.UpdatePhoto(part(png)))
        awaitUntil { ProfileUiEffect.PhotoUpdated in effects }
        // The new imageUrl is fetched directly and must return exactly the bytes that were
        // uploaded.
        val url = vm.state.value.user!!.imageUrl!!
        assertArrayEquals(png, URL(url).readBytes())

        // A plain-text body must produce a ShowError effect and leave imageUrl at the earlier URL,
        // so a failed upload does not remove the current avatar.
        vm.onEvent(ProfileUiEvent.UpdatePhoto(part("text".toByteArray())))
        awaitUntil { effects.any { it is ProfileUiEffect.ShowError } }
        assertEquals(url, vm.state.value.user!!.imageUrl)
    }

    @Test
    fun editProfileKeepsTenDigitsOfTheNationalCodeAndSavesANewProvinceAndCity() {
        // This view model is not built by the helper: it also needs the province and city use
        // cases, its effects are collected by hand, and loading starts only with an explicit Load
        // event.
        val vm = EditProfileViewModel(GetProfileUseCase(repository), UpdateProfileUseCase(repository), GetProvincesUseCase(repository), GetCitiesUseCase(repository))
        scope.launch { vm.effect.collect { effects += it } }
        vm.onEvent(EditProfileUiEvent.Load)
        // Loading counts as done only when both lists are filled; the stored profile starts with
        // the same name for its province and its city.
        awaitUntil { vm.state.value.provinces.isNotEmpty() && vm.state.value.cities.isNotEmpty() }
        assertEquals("تهران" to "تهران", vm.state.value.selectedProvinceName to vm.state.value.selectedCityName)

        // Too short for the server: refused with its message.
        vm.onEvent(EditProfileUiEvent.NationalCodeChanged("123"))
        vm.onEvent(EditProfileUiEvent.Save)
        awaitUntil { effects.isNotEmpty() }
        // single also shows that the refused save produced only the error effect and no success
        // effect.
        assertEquals(EditProfileUiEffect.ShowError("کد ملی باید ۱۰ رقم باشد"), effects.single())

        // Eleven digits are cut to the first ten in state before any save, e.g. 12345678901
        // becomes 1234567890.
        vm.onEvent(EditProfileUiEvent.NationalCodeChanged("12345678901"))
        assertEquals("1234567890", vm.state.value.nationalCode)
        // Choosing a province starts a new city load, so the test waits until the wanted city
        // appears before selecting it.
        vm.onEvent(EditProfileUiEvent.ProvinceSelected(vm.state.value.provinces.first { it.title == "اصفهان" }))
        awaitUntil { vm.state.value.cities.any { it.title == "کاشان" } }
        vm.onEvent(EditProfileUiEvent.CitySelected(vm.state.value.cities.first { it.title == "کاشان" }))
        vm.onEvent(EditProfileUiEvent.IsCompanyRepresentativeChanged(true))
        vm.onEvent(EditProfileUiEvent.Save)
        awaitUntil { EditProfileUiEffect.SaveSuccess in effects }
        // The read-back confirms that the national code, province, city and representative flag
        // all reached the server.
        val user = (runBlocking { repository.getProfile() } as AppResult.Success).data
        assertEquals(listOf("1234567890", "اصفهان", "کاشان"), listOf(user.nationalCode, user.provinceName, user.cityName))
        assertEquals(true, user.isCompanyRepresentative)
    }

    @Test
    fun introduceShowsTheInviteLinkAndReferralsAndANamelessReferralByItsFallback() {
        // Built directly from the repository, the raw API, the API caller and the network config
        // read from the context; no load event is sent, so it must start loading on its own.
        val vm = IntroduceViewModel(repository, api, graph.safeApiCaller, NetworkModule.provideNetworkConfig(context))
        awaitUntil { vm.state.value.referrals.isNotEmpty() }
        // reagentsCount is 11 while the first page holds 10 referrals, which leaves one referral
        // for the next page.
        assertEquals(11 to 10, vm.state.value.reagentsCount to vm.state.value.referrals.size)

        compose.setContent { IntroduceScreen(vm.state.collectAsState().value, vm::onEvent, {}) }
        // The expected link uses the stub's local address and default port, so this check depends
        // on the network config pointing at that server.
        compose.onNodeWithText("http://127.0.0.1:${StubServer.DEFAULT_PORT}/api/invite/IMIS1001").assertExists()
        // A referral without a name is shown with a fallback label made from a number, while a
        // named referral shows its full name.
        compose.onNodeWithText("کاربر 0011").assertExists()
        compose.onNodeWithText("لیلا قاسمی").assertExists()

        // LoadMore fetches the last referral, bringing the list to 11 to match reagentsCount,
        // after which hasNextPage is false.
        vm.onEvent(IntroduceUiEvent.LoadMore)
        awaitUntil { vm.state.value.referrals.size == 11 }
        assertFalse(vm.state.value.hasNextPage)
    }
}
