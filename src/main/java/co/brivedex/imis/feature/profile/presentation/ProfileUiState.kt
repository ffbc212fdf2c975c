package co.brivedex.imis.feature.profile.presentation

import co.brivedex.imis.core.config.domain.ProfileItem
import co.brivedex.imis.core.model.user.User
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** The profile tab: the config's menu items, the loaded [user] (null when signed out) and the inline name/email edit. */
data class ProfileUiState(
    val profileItems: ImmutableList<ProfileItem> = persistentListOf(),
    val user: User? = null,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val isEditing: Boolean = false,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isUpdatingPhoto: Boolean = false,
    val errorMessage: String? = null,
)
