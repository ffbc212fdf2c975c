/*
 * One-shot profile events: photo updated, save succeeded, error message, and navigation to login.
 */
package co.brivedex.imis.feature.profile.presentation

sealed interface ProfileUiEffect {

    data object PhotoUpdated : ProfileUiEffect
    data object ShowSaveSuccess : ProfileUiEffect
    data class ShowError(val message: String) : ProfileUiEffect
    data object NavigateToLogin : ProfileUiEffect
}
