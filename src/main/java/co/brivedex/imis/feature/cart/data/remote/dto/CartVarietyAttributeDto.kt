package co.brivedex.imis.feature.cart.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One selected variety attribute of a cart line: its id and its value.
 */
@Serializable
data class CartVarietyAttributeDto(
    val id: Int? = null,
    val value: String? = null,
)
