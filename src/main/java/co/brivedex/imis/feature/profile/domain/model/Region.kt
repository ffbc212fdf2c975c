package co.brivedex.imis.feature.profile.domain.model

/** A province or a city, as the profile's pickers list them. */
data class Region(
    val id: Int,
    val title: String,
)
