package co.brivedex.imis.feature.support.presentation

import android.net.Uri

/** UI events of the contact-us screen. */
sealed interface ContactUsUiEvent {
    data object LoadInfo : ContactUsUiEvent
    data class FirstNameChanged(val value: String) : ContactUsUiEvent
    data class LastNameChanged(val value: String) : ContactUsUiEvent
    data class EmailChanged(val value: String) : ContactUsUiEvent
    data class PhoneChanged(val value: String) : ContactUsUiEvent
    data class SubjectSelected(val value: String) : ContactUsUiEvent
    data class MessageChanged(val value: String) : ContactUsUiEvent

    /** A null [uri] removes the attached file. */
    data class FileSelected(val uri: Uri?, val mimeType: String?, val fileName: String?) : ContactUsUiEvent
    data object Submit : ContactUsUiEvent
    data object DismissSuccess : ContactUsUiEvent
}
