/*
 * Holds a gift group's id, which is sent as the group filter, and the title shown on its chip.
 */
package co.brivedex.imis.feature.gifts.domain.model

data class GiftGroup(val id: Int, val title: String)
