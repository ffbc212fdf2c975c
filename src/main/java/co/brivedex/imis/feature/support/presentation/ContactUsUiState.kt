package co.brivedex.imis.feature.support.presentation

import android.net.Uri
import co.brivedex.imis.core.common.validation.IranMobile
import co.brivedex.imis.feature.support.domain.model.ContactInfo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Immutable UI model for every field on the Contact-Us screen.
 *
 * @property info              Support contact info, null until loaded.
 * @property selectedSubject   The chosen subject, or blank when none selected.
 * @property message           Free-form body, capped at [MESSAGE_MAX_LENGTH] characters.
 * @property attachedFileUri   URI of the attached file; null when no file is attached.
 * @property attachedFileName  Display name of the attached file, or null.
 * @property fileError         Error shown for the attached file; null when there is none.
 * @property isSending         True while the message is being sent.
 * @property sendSuccess       True after a successful send.
 * @property showValidationErrors Whether to surface inline validation errors.
 */
data class ContactUsUiState(
    val info: ContactInfo? = null,
    val isLoadingInfo: Boolean = false,
    val infoError: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val subjectOptions: ImmutableList<String> = persistentListOf(),
    val selectedSubject: String = "",
    val message: String = "",
    val attachedFileUri: Uri? = null,
    val attachedFileName: String? = null,
    val fileError: String? = null,
    val isSending: Boolean = false,
    val sendSuccess: Boolean = false,
    val showValidationErrors: Boolean = false,
) {

    /** Subject must be picked. */
    val isSubjectValid: Boolean get() = selectedSubject.isNotBlank()

    /** Email is optional: blank OR matching [EMAIL_REGEX]. */
    val isEmailValid: Boolean get() = email.isBlank() || EMAIL_REGEX.matches(email)

    /** Phone must be a valid Iranian mobile number. */
    val isPhoneValid: Boolean get() = IranMobile.isValid(phone)

    /** A message must be present and within the length cap. */
    val isMessageValid: Boolean
        get() = message.isNotBlank() && message.length <= MESSAGE_MAX_LENGTH

    /**
     * Submit is blocked while any field is invalid, a [fileError] is present,
     * or a send is already in progress.
     */
    val isFormValid: Boolean
        get() = isSubjectValid &&
            isEmailValid &&
            isPhoneValid &&
            isMessageValid &&
            fileError == null &&
            !isSending

    companion object {
        /**
         * Compared against String.length, which counts UTF-16 chars, so a 100-char message is
         * valid and 101 is not. A blank message fails regardless of length.
         */
        const val MESSAGE_MAX_LENGTH = 100
        /**
         * 1024 * 1024 = 1,048,576 bytes, kept as Int. Both the picker-time size query and the byte
         * count after reading use this limit.
         */
        const val ATTACH_MAX_BYTES: Int = 1024 * 1024 // 1 MB.

        private val EMAIL_REGEX: Regex =
            Regex("[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}")
    }
}
