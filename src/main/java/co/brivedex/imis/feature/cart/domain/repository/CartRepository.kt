package co.brivedex.imis.feature.cart.domain.repository

import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import kotlinx.coroutines.flow.Flow

/**
 * Each mutating call identifies a cart entry by product id, variety attribute id and variety
 * value. The defaults 0 and "" match the entries that ObserveCartSummaryUseCase counts per
 * product.
 */
interface CartRepository {
    val cartItems: Flow<List<CartItem>>
    val cartCount: Flow<Int>

    /**
     * @param maxCount Upper limit for the item count.
     * @param snapshot Optional product metadata for the cart entry.
     */
    suspend fun addItem(
        productId:            Int,
        varietyAttributeId:   Int = 0,
        varietyAttributeValue: String = "",
        maxCount:             Int = Int.MAX_VALUE,
        snapshot:             CartProductSnapshot? = null
    )

    suspend fun removeItem(
        productId:            Int,
        varietyAttributeId:   Int = 0,
        varietyAttributeValue: String = ""
    )

    suspend fun decrementItem(
        productId:            Int,
        varietyAttributeId:   Int = 0,
        varietyAttributeValue: String = ""
    )

    suspend fun clearCart()

    /**
     * @param maxCount Upper limit for the item count.
     * @param snapshot Optional product metadata for the cart entry.
     */
    suspend fun setItemCount(
        productId:            Int,
        count:                Int,
        varietyAttributeId:   Int    = 0,
        varietyAttributeValue: String = "",
        maxCount:             Int    = Int.MAX_VALUE,
        snapshot:             CartProductSnapshot? = null
    )
    /**
     * Every argument is nullable and defaults to null, so callers pass only what they have, for
     * example just the address and sending method.
     */
    suspend fun validateCart(
        deliveryMethod:       Int? = null,
        addressId:            Int? = null,
        deliveryTimeId:       Int? = null,
        deliverySetupToken:   String? = null
    ): AppResult<CartDetails>
}
