package co.brivedex.imis.feature.gifts.domain.model

/** A club gift; [points] is what it costs from the member's credit. */
data class Gift(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val description: String?,
    val points: Int,
)
