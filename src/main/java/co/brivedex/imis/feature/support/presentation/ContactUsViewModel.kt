/*
 * Backs a contact-us form with a single state flow and a buffered channel of one-shot effects.
 * Construction loads contact info from the repository and subject options from the cached app
 * config. Field events update the state, sanitizing the phone and truncating the message. A picked
 * file is checked by MIME type and size. At submit time, submitWithFile reads the file into a
 * multipart part and passes it to submit. On success, submit clears the form and emits
 * SendSuccess; on failure, it emits an error effect.
 */
package co.brivedex.imis.feature.support.presentation

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.validation.IranMobile
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.domain.repository.SupportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Injected by Hilt with the application context, so string lookups and content queries never hold
 * on to an activity.
 */
@HiltViewModel
class ContactUsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val repository: SupportRepository,
    private val getCachedAppConfigUseCase: GetCachedAppConfigUseCase,
) : ViewModel() {

    /**
     * Every change goes through update, which applies its lambda atomically, so the concurrent
     * coroutines below never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(ContactUsUiState())
    val state: StateFlow<ContactUsUiState> = _state.asStateFlow()

    /**
     * The buffered channel keeps effects sent while nothing is collecting. receiveAsFlow delivers
     * each effect to only one collector, once.
     */
    private val _effect = Channel<ContactUsUiEffect>(Channel.BUFFERED)
    val effect: Flow<ContactUsUiEffect> = _effect.receiveAsFlow()

    /**
     * Both loads launch their own coroutines, so they may finish in either order; each touches
     * different state fields.
     */
    init {
        onEvent(ContactUsUiEvent.LoadInfo)
        loadSubjects()
    }

    // ── Event dispatcher ─────────────────────────────────────────────────────

    fun onEvent(event: ContactUsUiEvent) {
        // Each event maps to exactly one state change or action. Only LoadInfo, FileSelected and
        // Submit do more than copy a field.
        when (event) {
            is ContactUsUiEvent.LoadInfo         -> loadInfo()
            is ContactUsUiEvent.FirstNameChanged -> _state.update { it.copy(firstName = event.value) }
            is ContactUsUiEvent.LastNameChanged  -> _state.update { it.copy(lastName = event.value) }
            is ContactUsUiEvent.EmailChanged     -> _state.update { it.copy(email = event.value) }
            is ContactUsUiEvent.PhoneChanged     ->
                _state.update { it.copy(phone = IranMobile.sanitizeInput(event.value)) }
            is ContactUsUiEvent.SubjectSelected  -> _state.update { it.copy(selectedSubject = event.value) }
            is ContactUsUiEvent.MessageChanged   ->
                _state.update { it.copy(message = event.value.take(ContactUsUiState.MESSAGE_MAX_LENGTH)) }
            is ContactUsUiEvent.FileSelected     -> onFileSelected(event)
            is ContactUsUiEvent.Submit          -> submit()
            is ContactUsUiEvent.DismissSuccess  -> _state.update { it.copy(sendSuccess = false) }
        }
    }

    // ── Load contact info ─────────────────────────────────────────────────────

    private fun loadInfo() {
        viewModelScope.launch {
            // infoError is cleared before each request, so re-sending LoadInfo drops a stale error
            // while the new request runs.
            _state.update { it.copy(isLoadingInfo = true, infoError = null) }
            when (val result = repository.getContactInfo()) {
                is AppResult.Success ->
                    _state.update { it.copy(isLoadingInfo = false, info = result.data) }
                is AppResult.Failure ->
                    _state.update { it.copy(isLoadingInfo = false, infoError = result.error.message) }
            }
        }
    }

    // ── Load subjects from config ─────────────────────────────────────────────

    private fun loadSubjects() {
        viewModelScope.launch {
            // If no cached config is available, the block is skipped and subjectOptions keeps its
            // default from ContactUsUiState.
            getCachedAppConfigUseCase()?.let { config ->
                _state.update {
                    it.copy(subjectOptions = config.contactUsSubjects.toPersistentList())
                }
            }
        }
    }

    // ── File validation ───────────────────────────────────────────────────────

    private fun onFileSelected(event: ContactUsUiEvent.FileSelected) {
        // A null URI means the selection was cleared. The attachment and any earlier file error
        // are dropped together.
        val uri = event.uri ?: run {
            _state.update { it.copy(attachedFileUri = null, attachedFileName = null, fileError = null) }
            return
        }
        val mime = event.mimeType
        // Only a known type outside JPEG and PNG is rejected, for example "application/pdf". A
        // null MIME type passes this check.
        if (mime != null && mime !in listOf("image/jpeg", "image/png")) {
            _state.update {
                it.copy(
                    attachedFileUri = null,
                    attachedFileName = null,
                    fileError = appContext.getString(R.string.contact_form_file_invalid)
                )
            }
            return
        }
        // Check file size
        val size = queryFileSize(uri)
        // When the size can't be read, the file is accepted here. buildAttachPart still rejects an
        // oversized file once its bytes are read.
        if (size != null && size > ContactUsUiState.ATTACH_MAX_BYTES) {
            _state.update {
                it.copy(
                    attachedFileUri = null,
                    attachedFileName = null,
                    fileError = appContext.getString(R.string.contact_form_file_too_large)
                )
            }
            return
        }
        _state.update {
            it.copy(
                attachedFileUri = uri,
                attachedFileName = event.fileName,
                fileError = null
            )
        }
    }

    /**
     * Returns null when the query throws, returns no cursor, lacks the SIZE column or has no rows.
     * use closes the cursor in every case.
     */
    private fun queryFileSize(uri: Uri): Long? = runCatching {
        appContext.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                val idx = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (idx >= 0 && cursor.moveToFirst()) cursor.getLong(idx) else null
            }
    }.getOrNull()

    // ── Submit ────────────────────────────────────────────────────────────────

    /**
     * Submits the form with the given [attachPart]. Passing null sends without attachment.
     */
    private fun submit(attachPart: MultipartBody.Part? = null) {
        // The form is captured once, before launching. The request sends these values even if
        // fields change while it is in flight.
        val s = _state.value

        // An invalid form sends no request. It only sets showValidationErrors so the UI can flag
        // fields, and posts an error effect.
        if (!s.isFormValid) {
            viewModelScope.launch {
                _state.update { it.copy(showValidationErrors = true) }
                _effect.send(
                    ContactUsUiEffect.ShowError(
                        appContext.getString(R.string.contact_form_required_error)
                    )
                )
            }
            return
        }

        viewModelScope.launch {
            // Turning showValidationErrors off here hides field errors left over from an earlier
            // invalid attempt.
            _state.update { it.copy(isSending = true, showValidationErrors = false) }

            // If normalize can't recognise the number, the sanitized input is sent unchanged
            // rather than failing the submit.
            val normalizedPhone = IranMobile.normalize(s.phone) ?: s.phone

            val result = repository.sendContactMessage(
                subject = s.selectedSubject,
                message = s.message,
                email = s.email,
                phone = normalizedPhone,
                name = s.firstName,
                lastName = s.lastName,
                attachment = attachPart
            )

            when (result) {
                is AppResult.Success -> {
                    // Success resets every form field and the attachment. It keeps info and
                    // subjectOptions so the form can be reused without reloading.
                    _state.update {
                        it.copy(
                            isSending = false,
                            sendSuccess = true,
                            firstName = "", lastName = "", email = "",
                            phone = "", selectedSubject = "", message = "",
                            attachedFileUri = null, attachedFileName = null,
                            fileError = null, showValidationErrors = false
                        )
                    }
                    _effect.send(ContactUsUiEffect.SendSuccess)
                }
                is AppResult.Failure -> {
                    // On failure, the entered fields stay in place so the user can resend. A null
                    // error message falls back to the generic required-fields text.
                    _state.update { it.copy(isSending = false) }
                    _effect.send(
                        ContactUsUiEffect.ShowError(
                            result.error.message
                                ?: appContext.getString(R.string.contact_form_required_error)
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the attached file URI and submits the form.
     */
    fun submitWithFile(contentResolver: ContentResolver) {
        val uri = _state.value.attachedFileUri
        // With no file attached, attachPart stays null and the form is sent without an attachment.
        val attachPart = uri?.let { buildAttachPart(contentResolver, it) }
        // Any read failure (missing stream, oversize, exception) is reported with the
        // file-too-large text and stops the submit.
        if (uri != null && attachPart == null) {
            // reading failed — show error and abort
            viewModelScope.launch {
                _state.update {
                    it.copy(
                        fileError = appContext.getString(R.string.contact_form_file_too_large)
                    )
                }
                _effect.send(
                    ContactUsUiEffect.ShowError(
                        appContext.getString(R.string.contact_form_file_too_large)
                    )
                )
            }
            return
        }
        submit(attachPart)
    }

    // ── Build attach part ─────────────────────────────────────────────────────

    fun buildAttachPart(contentResolver: ContentResolver, uri: Uri): MultipartBody.Part? {
        // Any exception while reading or building the part becomes null, which submitWithFile
        // treats as a failed read.
        return try {
            // getType can return null for some URIs; the generic binary type keeps the part valid.
            val mime  = contentResolver.getType(uri) ?: "application/octet-stream"
            val input = contentResolver.openInputStream(uri) ?: return null
            val bytes = input.use { it.readBytes() }
            // The whole file is read into memory before this check. A file of ATTACH_MAX_BYTES + 1
            // bytes is rejected, and one of exactly ATTACH_MAX_BYTES passes.
            if (bytes.size > ContactUsUiState.ATTACH_MAX_BYTES) return null
            val body  = bytes.toRequestBody(mime.toMediaTypeOrNull())
            // The part is sent under the form field "attach_file", using the stored display name
            // or "file" when none was recorded.
            MultipartBody.Part.createFormData(
                name     = "attach_file",
                filename = _state.value.attachedFileName ?: "file",
                body     = body
            )
        } catch (e: Exception) {
            null
        }
    }
}
