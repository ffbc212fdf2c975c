/*
 * Holds one notification for the domain layer, with nullable text fields and a derived title for
 * list rows.
 */
package co.brivedex.imis.feature.notifications.domain.model

data class AppNotification(
    val id: Int,
    val title: String?,
    val brief: String?,
    val description: String?,
    val imageUrl: String?,
    val type: String?,
    val route: String?,
    val routeId: Int?,
    val isRead: Boolean,
    val createdAt: String?,
) {
    /**
     * Uses title when it is not blank, then brief when it is not blank, and otherwise an empty
     * string. For example, title "  " with brief "Sale" gives "Sale".
     */
    val listTitle: String
        get() = title?.takeIf { it.isNotBlank() }
            ?: brief?.takeIf { it.isNotBlank() }.orEmpty()
}
