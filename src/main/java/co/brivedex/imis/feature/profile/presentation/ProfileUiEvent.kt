/*
 * Inputs the profile tab sends to its view model: loading, the inline name and email edit switched
 * by ToggleEdit and sent by Save, a photo upload carrying an already built multipart part, sign-in
 * and sign-out, and clearing the error.
 */
package co.brivedex.imis.feature.profile.presentation

import okhttp3.MultipartBody

sealed interface ProfileUiEvent {
    data object Load : ProfileUiEvent
    data class FirstNameChanged(val value: String) : ProfileUiEvent
    data class LastNameChanged(val value: String) : ProfileUiEvent
    data class EmailChanged(val value: String) : ProfileUiEvent
    data object Save : ProfileUiEvent
    data class UpdatePhoto(val photoPart: MultipartBody.Part) : ProfileUiEvent
    data object Logout : ProfileUiEvent
    data object Login : ProfileUiEvent
    data object ToggleEdit : ProfileUiEvent
    data object DismissError : ProfileUiEvent
}
