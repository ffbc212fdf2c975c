package co.brivedex.imis.core.network.dto

import co.brivedex.imis.core.model.product.PriceOverride
import kotlinx.serialization.Serializable

/** A product's price override as the server sends it (see [PriceOverride] for the types). */
@Serializable
data class PriceOverrideDto(
    val type: String? = null,
    val content: String? = null,
    val url: String? = null,
)

/** A missing override, or one without a type, is none. */
fun PriceOverrideDto?.toDomain(): PriceOverride? =
    this?.type?.takeIf { it.isNotBlank() }?.let { PriceOverride(type = it, content = content, url = url) }
