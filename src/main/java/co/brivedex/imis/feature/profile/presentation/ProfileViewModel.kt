/*
 * Holds the profile screen's state and turns UI events into state changes and one-shot effects.
 * Every event enters through onEvent: field edits and toggles update the state flow directly, and
 * load, save, photo and logout start coroutines in the view model scope that call use cases and
 * fold each AppResult into the state. App config is observed for the whole lifetime to keep
 * profileItems current, and the profile load starts on creation. Navigation, success and error
 * notices go out through a buffered channel rather than the state, so each one is consumed once.
 */
package co.brivedex.imis.feature.profile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.feature.auth.domain.usecase.LogoutUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProfileUseCase
import co.brivedex.imis.feature.profile.domain.usecase.UpdatePhotoUseCase
import co.brivedex.imis.feature.profile.domain.usecase.UpdateProfileUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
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

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val getProfileUseCase: GetProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val updatePhotoUseCase: UpdatePhotoUseCase,
    private val logoutUseCase: LogoutUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    /**
     * Buffered, so sending suspends only when the buffer is full; receiveAsFlow hands each effect
     * to a single collector, so one effect is never replayed to a second collector.
     */
    private val _effect = Channel<ProfileUiEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    init {
        observeAppConfigUseCase()
            .onEach { config ->
                _state.update {
                    // A null config or a missing list gives an empty list, so profileItems is
                    // never null.
                    it.copy(profileItems = config?.profileItems.orEmpty().toImmutableList())
                }
            }
            .launchIn(viewModelScope)

        // Runs after the config observation is launched, so the profile fetch starts as soon as
        // the view model is created.
        onEvent(ProfileUiEvent.Load)
    }

    fun onEvent(event: ProfileUiEvent) {
        when (event) {
            ProfileUiEvent.Load -> loadProfile()
            is ProfileUiEvent.FirstNameChanged -> _state.update { it.copy(firstName = event.value) }
            is ProfileUiEvent.LastNameChanged -> _state.update { it.copy(lastName = event.value) }
            is ProfileUiEvent.EmailChanged -> _state.update { it.copy(email = event.value) }
            ProfileUiEvent.Save -> saveProfile()
            is ProfileUiEvent.UpdatePhoto -> updatePhoto(event)
            ProfileUiEvent.Logout -> logout()
            // Only navigates; unlike Logout, no use case is called first.
            ProfileUiEvent.Login -> viewModelScope.launch {
                _effect.send(ProfileUiEffect.NavigateToLogin)
            }

            // Entering edit mode refills the draft fields from the loaded user, dropping any
            // earlier draft; leaving edit mode keeps the draft values but does not save them.
            ProfileUiEvent.ToggleEdit -> {
                _state.update {
                    if (it.isEditing) {
                        it.copy(isEditing = false)
                    } else {
                        it.copy(
                            isEditing = true,
                            firstName = it.user?.firstName.orEmpty(),
                            lastName = it.user?.lastName.orEmpty(),
                            email = it.user?.email.orEmpty(),
                        )
                    }
                }
            }

            ProfileUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun loadProfile() {
        viewModelScope.launch {
            // Clears any earlier error so a retry does not show the old message while loading.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = getProfileUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        user = result.data,
                        isLoading = false,
                    )
                }

                is AppResult.Failure -> _state.update {
                    // On failure the previous user is kept, so earlier data stays visible next to
                    // the error.
                    it.copy(
                        isLoading = false,
                        errorMessage = result.error.message,
                    )
                }
            }
        }
    }

    private fun logout() {
        viewModelScope.launch {
            // The login effect is sent only after logoutUseCase returns; its result is not
            // checked.
            logoutUseCase()
            _effect.send(ProfileUiEffect.NavigateToLogin)
        }
    }

    private fun saveProfile() {
        // The draft is read before launch, so the save uses the fields as they were when Save was
        // dispatched, not later edits.
        val current = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, errorMessage = null) }
            // A blank email is sent as null, for example "  " becomes null, while blank names are
            // passed as they are.
            when (
                val result = updateProfileUseCase(
                    firstName = current.firstName,
                    lastName = current.lastName,
                    email = current.email.ifBlank { null },
                )
            ) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            user = result.data,
                            isSaving = false,
                            isEditing = false,
                        )
                    }
                    // Sent after the state update, so the state is out of edit mode by the time
                    // the success notice is handled.
                    _effect.send(ProfileUiEffect.ShowSaveSuccess)
                }

                is AppResult.Failure -> {
                    _state.update { it.copy(isSaving = false, errorMessage = result.error.message) }
                    // A null error message becomes an empty string in the effect, while the state
                    // keeps null.
                    _effect.send(ProfileUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }

    private fun updatePhoto(event: ProfileUiEvent.UpdatePhoto) {
        viewModelScope.launch {
            _state.update { it.copy(isUpdatingPhoto = true, errorMessage = null) }
            when (val result = updatePhotoUseCase(event.photoPart)) {
                is AppResult.Success -> {
                    // A blank URL from the server keeps the current image
                    val imageUrl = result.data.ifBlank { null }
                    // If no user is loaded yet, user stays null and the new URL is lost; an empty
                    // URL such as "" falls back to the existing imageUrl.
                    _state.update {
                        it.copy(
                            user = it.user?.copy(imageUrl = imageUrl ?: it.user.imageUrl),
                            isUpdatingPhoto = false,
                        )
                    }
                    _effect.send(ProfileUiEffect.PhotoUpdated)
                }

                is AppResult.Failure -> {
                    _state.update {
                        it.copy(isUpdatingPhoto = false, errorMessage = result.error.message)
                    }
                    // Same failure handling as saveProfile: the flag is cleared, the message
                    // stored, and a possibly empty error effect sent.
                    _effect.send(ProfileUiEffect.ShowError(result.error.message ?: ""))
                }
            }
        }
    }
}
