/*
 * Holds the credit, gift and order totals for the home club summary, all defaulting to zero.
 */
package co.brivedex.imis.feature.home.presentation

data class HomeClubStats(
    val totalCredit: Double = 0.0,
    val availableGiftsCount: Int = 0,
    val orderCount: Int = 0,
)
