/*
 * Holds the sign-in state, display name and avatar for the home club profile.
 */
package co.brivedex.imis.feature.home.presentation

data class HomeClubProfile(
    val isLoggedIn: Boolean = false,
    val displayName: String? = null,
    val avatarUrl: String? = null,
)
