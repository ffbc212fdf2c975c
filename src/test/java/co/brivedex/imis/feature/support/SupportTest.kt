/*
 * Exercises the support feature's view models against the stub server: chat sending and retry, the
 * contact form's local limits and upload, FAQ expansion, and the rules and about pages. Every view
 * model is built directly over one DefaultSupportRepository or AppConfigRepository, and both share
 * the AppGraph's Retrofit, so their requests reach the stub the base class runs. Before each test
 * the stub is reset and fresh tokens for a seeded user are saved to the graph's session. Stub
 * control calls then switch maintenance on or off mid-test to force failures. Assertions go
 * through awaitUntil because loads and sends finish asynchronously.
 */
package co.brivedex.imis.feature.support

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.datastore.session.AuthTokens
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.data.di.SupportNetworkModule
import co.brivedex.imis.feature.support.data.repository.DefaultSupportRepository
import co.brivedex.imis.feature.support.domain.usecase.GetChatMessagesUseCase
import co.brivedex.imis.feature.support.domain.usecase.GetFaqsUseCase
import co.brivedex.imis.feature.support.domain.usecase.SendChatMessageUseCase
import co.brivedex.imis.feature.support.presentation.AboutViewModel
import co.brivedex.imis.feature.support.presentation.ChatPendingAttachment
import co.brivedex.imis.feature.support.presentation.ChatUiEvent
import co.brivedex.imis.feature.support.presentation.ChatViewModel
import co.brivedex.imis.feature.support.presentation.ContactUsUiEffect
import co.brivedex.imis.feature.support.presentation.ContactUsUiEvent
import co.brivedex.imis.feature.support.presentation.ContactUsViewModel
import co.brivedex.imis.feature.support.presentation.FaqsUiEvent
import co.brivedex.imis.feature.support.presentation.FaqsViewModel
import co.brivedex.imis.feature.support.presentation.RulesViewModel
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportTest : ServerBackedTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One graph per test instance. Both repositories below take its retrofit and safeApiCaller,
     * and reset stores tokens in its session, so they all work on the same state.
     */
    private val graph = AppGraph(context)
    private val repository = DefaultSupportRepository(SupportNetworkModule.provideSupportApi(graph.retrofit), graph.safeApiCaller)
    private val configRepository =
        AppConfigRepository(ConfigModule.provideConfigApi(graph.retrofit), graph.safeApiCaller, graph.dataStore, graph.json)
    /**
     * A Main-dispatcher scope that only hosts effect collectors; close cancels it so a collector
     * never outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs before every test. The stub returns to its seed data, then tokens issued for a seeded
     * user are saved with runBlocking, so they are stored before any view model makes its first
     * request.
     */
    @Before
    fun reset() {
        control("POST", "/stub/reset")
        val (access, refresh) = server.issueTokens("989121234567")
        runBlocking { graph.session.saveTokens(AuthTokens(access, refresh)) }
    }

    @After
    fun close() = scope.cancel()

    /**
     * Builds a chat view model and blocks until its first load ends, so callers start from the
     * loaded list. The first test expects that list to hold a single support message.
     */
    private fun chatViewModel() = ChatViewModel(context, GetChatMessagesUseCase(repository), SendChatMessageUseCase(repository))
        .also { vm -> awaitUntil { !vm.state.value.isLoading } }

    /** A file in the cache holding [bytes], as a picker hands one over. */
    private fun file(name: String, bytes: ByteArray): Uri = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(bytes) })

    /**
     * Four leading bytes plus 64 zero bytes, 68 bytes in all, written to disk by file for the chat
     * attachment.
     */
    private val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()) + ByteArray(64)
    /**
     * Four leading bytes padded with zeros to exactly size bytes: png(2048) is 2048 bytes long,
     * which is the file_size the contact test later expects. size must be at least 4, since a
     * negative ByteArray length throws.
     */
    private fun png(size: Int) = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + ByteArray(size - 4)

    /**
     * Sends text with an attachment and checks the optimistic local entry first, then the server's
     * version that replaces it.
     */
    @Test
    fun aSentChatMessageShowsAtOnceAndIsListedBackWithItsAttachmentName() {
        val vm = chatViewModel()
        assertEquals(listOf("support"), vm.state.value.messages.map { it.sender })
        val photo = file("photo.jpg", jpeg)
        // ChatPendingAttachment carries the Uri, name, MIME type and image flag. After Send, the
        // local entry keeps the Uri's string form as localFileUri.
        vm.onEvent(ChatUiEvent.AttachmentSelected(ChatPendingAttachment(photo, "photo.jpg", "image/jpeg", isImage = true)))
        vm.onEvent(ChatUiEvent.InputChanged("سلام، سفارشم نرسیده"))
        vm.onEvent(ChatUiEvent.Send)

        // Shown before the server answers, with the input and attachment cleared.
        val local = vm.state.value.messages.last()
        assertTrue(local.isLocal)
        assertEquals(photo.toString(), local.localFileUri)
        // Input and attachment are compared as one pair, so a single assertion covers Send
        // resetting both.
        assertEquals("" to null, vm.state.value.inputText to vm.state.value.pendingAttachment)

        // Waiting for exactly two messages with no local one left shows the local entry was
        // replaced by the listed one rather than kept beside it.
        awaitUntil { vm.state.value.messages.none { it.isLocal } && vm.state.value.messages.size == 2 }
        val sent = vm.state.value.messages.last()
        assertEquals("سلام، سفارشم نرسیده" to "me", sent.message to sent.sender)
        // The server reports the file name as a path ending in the uploaded name, hence endsWith
        // rather than equality.
        assertTrue(sent.fileName!!.endsWith("/photo.jpg"))
        assertEquals("image/jpeg", sent.fileType)
    }

    /**
     * Turns on stub maintenance so the send fails, then turns it off and retries the failed entry
     * by its id.
     */
    @Test
    fun aFailedSendIsMarkedFailedAndARetrySendsItsText() {
        val vm = chatViewModel()
        control("POST", "/stub/maintenance")
        vm.onEvent(ChatUiEvent.InputChanged("کی می‌رسد؟"))
        vm.onEvent(ChatUiEvent.Send)
        // The failed entry keeps the typed text, which is what RetrySend sends again.
        awaitUntil { vm.state.value.messages.any { it.isFailed } }
        val failed = vm.state.value.messages.single { it.isFailed }
        assertEquals("کی می‌رسد؟", failed.message)

        control("DELETE", "/stub/maintenance")
        vm.onEvent(ChatUiEvent.RetrySend(failed.id))
        // isSending must also be false, so the wait is not satisfied while the retry is still in
        // flight. Two messages means the failed entry was replaced, not duplicated.
        awaitUntil { !vm.state.value.isSending && vm.state.value.messages.none { it.isLocal } && vm.state.value.messages.size == 2 }
        val sent = vm.state.value.messages.last()
        assertEquals("کی می‌رسد؟" to "me", sent.message to sent.sender)
        assertFalse(sent.isFailed)
        assertTrue(sent.id > 0)
    }

    /**
     * Covers the contact form end to end: config-driven subjects and info, the 100-character
     * message cap, an oversized file refused locally, and a valid submit whose fields the stub
     * records.
     */
    @Test
    fun theContactFormRefusesALongMessageAndABigFileLocallyAndSendsAValidOneWithItsImage() {
        // Fills the cached config first, because the view model reads it through
        // GetCachedAppConfigUseCase rather than fetching it.
        runBlocking { RefreshAppConfigUseCase(configRepository)() }
        val vm = ContactUsViewModel(context, repository, GetCachedAppConfigUseCase(configRepository))
        val effects = mutableListOf<ContactUsUiEffect>()
        // The collector starts before either submit, so both the error effect and the success
        // effect are recorded in order.
        scope.launch { vm.effect.collect { effects += it } }
        // The subject list and the contact info both come from the config loaded above. Waiting on
        // both avoids reading a half-filled state.
        awaitUntil { vm.state.value.subjectOptions.isNotEmpty() && vm.state.value.info != null }
        assertEquals(listOf("پیگیری سفارش", "پیشنهاد و انتقاد", "مشکل در پرداخت"), vm.state.value.subjectOptions)
        assertEquals("02100000000", vm.state.value.info!!.phone)

        vm.onEvent(ContactUsUiEvent.FirstNameChanged("مینا"))
        vm.onEvent(ContactUsUiEvent.LastNameChanged("کاظمی"))
        // Typed with local digits and spaces. The request recorded below carries the plain
        // eleven-digit form, so the form normalises the number before sending.
        vm.onEvent(ContactUsUiEvent.PhoneChanged("۰۹۱۲ ۱۲۳ ۴۵۶۷"))
        vm.onEvent(ContactUsUiEvent.SubjectSelected("پیگیری سفارش"))
        // The 101st character is not taken.
        vm.onEvent(ContactUsUiEvent.MessageChanged("پ".repeat(101)))
        assertEquals(100, vm.state.value.message.length)

        // 2 shl 20 is 2,097,152 bytes. submitWithFile rejects it before any request, so the stub's
        // contact list stays empty.
        vm.onEvent(ContactUsUiEvent.FileSelected(file("big.png", png(2 shl 20)), "image/png", "big.png"))
        vm.submitWithFile(context.contentResolver)
        val tooLarge = context.getString(R.string.contact_form_file_too_large)
        // The error is emitted once as an effect and also kept in state as fileError.
        awaitUntil { effects.isNotEmpty() }
        assertEquals(listOf(ContactUsUiEffect.ShowError(tooLarge)), effects)
        assertEquals(tooLarge, vm.state.value.fileError)
        assertTrue(server.contactMessages().isEmpty())

        // Picking another file clears fileError at once, before any submit.
        vm.onEvent(ContactUsUiEvent.FileSelected(file("shot.png", png(2048)), "image/png", "shot.png"))
        assertNull(vm.state.value.fileError)
        // 2048 bytes passes the size check, so this submit reaches the stub.
        vm.submitWithFile(context.contentResolver)
        awaitUntil { ContactUsUiEffect.SendSuccess in effects }
        assertTrue(vm.state.value.sendSuccess)
        val received = server.contactMessages().single()
        // Reads a recorded field as a JSON primitive's content; a non-primitive field would make
        // the cast throw.
        fun field(name: String) = (received[name] as JsonPrimitive).content
        // The phone arrives normalised, and file_size is the 2048 bytes written by png(2048).
        assertEquals(listOf("مینا", "کاظمی", "09121234567", "پیگیری سفارش", "shot.png", "2048"),
            listOf("name", "last_name", "phone", "subject", "file_name", "file_size").map(::field))
        // Only the first 100 of the 101 typed characters were kept and sent.
        assertEquals("پ".repeat(100), field("message"))
    }

    /**
     * Expansion is a single slot. Toggling another FAQ moves it there, and toggling the open one
     * again clears it to null.
     */
    @Test
    fun openingAnFaqClosesTheOpenOne() {
        val vm = FaqsViewModel(GetFaqsUseCase(repository))
        awaitUntil { vm.state.value.faqs.isNotEmpty() }
        assertEquals(listOf(1, 2, 3), vm.state.value.faqs.map { it.id })
        vm.onEvent(FaqsUiEvent.ToggleFaq(1))
        assertEquals(1, vm.state.value.expandedFaqId)
        vm.onEvent(FaqsUiEvent.ToggleFaq(2))
        assertEquals(2, vm.state.value.expandedFaqId)
        vm.onEvent(FaqsUiEvent.ToggleFaq(2))
        assertNull(vm.state.value.expandedFaqId)
    }

    /**
     * Starts in maintenance so the first load fails, then clears maintenance and reloads the same
     * view model. The about page is then checked after a normal load.
     */
    @Test
    fun rulesShowTheirHtmlAndRetryAfterAnError() {
        // The third argument sets the message carried by the stub's maintenance reply. The view
        // model shows it as its error while html stays empty.
        control("POST", "/stub/maintenance", "message=به‌روزرسانی")
        val rules = RulesViewModel(repository)
        awaitUntil { !rules.state.value.isLoading }
        assertEquals("" to "به‌روزرسانی", rules.state.value.html to rules.state.value.error)

        control("DELETE", "/stub/maintenance")
        // Reloads on the same instance, showing that a later successful load clears the earlier
        // error.
        rules.load()
        awaitUntil { !rules.state.value.isLoading }
        assertTrue(rules.state.value.html.startsWith("<h2>قوانین و مقررات</h2>"))
        assertNull(rules.state.value.error)

        val about = AboutViewModel(repository)
        // AboutViewModel loads on construction, so non-empty html is enough to know the load
        // finished.
        awaitUntil { about.state.value.html.isNotEmpty() }
        assertTrue(about.state.value.html.startsWith("<h2>دربارهٔ ایمیس</h2>"))
    }
}
