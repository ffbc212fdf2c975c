/*
 * Keeps the shopping cart as rows in a local table reached through CartItemDao. Each row is keyed
 * by product id, variety attribute id and variety value, and the rows are exposed as flows mapped
 * from each list that observeAll emits. Each mutation reads the current rows, works out the new
 * count, then upserts or deletes the row. validateCart sends the local rows to CartApi, maps the
 * response into CartDetails and writes the returned titles and prices back into matching rows. On
 * an error response it parses the body and, for out-of-stock or insufficient-stock causes, deletes
 * or caps local rows before returning a failure.
 */
package co.brivedex.imis.feature.cart.data.repository

import co.brivedex.imis.core.common.result.AppError
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.NetworkErrorType
import co.brivedex.imis.core.database.cart.CartItemDao
import co.brivedex.imis.core.database.cart.CartItemEntity
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.feature.cart.data.remote.CartApi
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsRequestDto
import co.brivedex.imis.feature.cart.data.remote.dto.CartDetailsResponseDto
import co.brivedex.imis.feature.cart.data.remote.dto.CartItemResponseDto
import co.brivedex.imis.feature.cart.data.remote.dto.CartProductRequestDto
import co.brivedex.imis.feature.cart.data.remote.dto.CartValidationErrorBody
import co.brivedex.imis.feature.cart.data.remote.dto.CartVarietyAttributeDto
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.model.ValidatedCartItem
import co.brivedex.imis.feature.cart.domain.repository.CartRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class DefaultCartRepository @Inject constructor(
    private val cartItemDao: CartItemDao,
    private val api: CartApi,
    private val safeApiCaller: SafeApiCaller,
    private val json: Json,
) : CartRepository {

    /**
     * Each list emitted by observeAll becomes a list of domain items, copied field for field.
     */
    override val cartItems: Flow<List<CartItem>> =
        cartItemDao.observeAll().map { list -> list.map(CartItemEntity::toDomain) }

    /**
     * Counts units, not rows: two rows with counts 2 and 3 emit 5.
     */
    override val cartCount: Flow<Int> =
        cartItemDao.observeAll().map { list -> list.sumOf { it.count } }

    override suspend fun addItem(
        productId: Int,
        varietyAttributeId: Int,
        varietyAttributeValue: String,
        maxCount: Int,
        snapshot: CartProductSnapshot?,
    ) {
        // A row is matched on the whole triple, so the same product with another variety value is
        // a separate row.
        val existing = findCartItem(productId, varietyAttributeId, varietyAttributeValue)
        // Adds one to the current count, or starts at 1 when no row exists, then caps at maxCount.
        // With count 5 and maxCount 5 the count stays 5. coerceAtMost only lowers values, so a
        // maxCount of 0 writes a count of 0.
        val newCount = ((existing?.count ?: 0) + 1).coerceAtMost(maxCount)
        // The row is rewritten whole. Snapshot fields take precedence, and any the snapshot lacks
        // are taken from the existing row.
        upsertCartItem(productId, newCount, varietyAttributeId, varietyAttributeValue, snapshot, existing)
    }

    override suspend fun setItemCount(
        productId: Int,
        count: Int,
        varietyAttributeId: Int,
        varietyAttributeValue: String,
        maxCount: Int,
        snapshot: CartProductSnapshot?,
    ) {
        // Zero or negative counts delete the row instead of storing it.
        if (count <= 0) {
            removeItem(productId, varietyAttributeId, varietyAttributeValue)
            return
        }
        val existing = findCartItem(productId, varietyAttributeId, varietyAttributeValue)
        // A request for 12 with maxCount 10 stores 10.
        upsertCartItem(productId, count.coerceAtMost(maxCount), varietyAttributeId, varietyAttributeValue, snapshot, existing)
    }

    override suspend fun decrementItem(
        productId: Int,
        varietyAttributeId: Int,
        varietyAttributeValue: String,
    ) {
        // Uses the same triple match as findCartItem. When no row matches, the call does nothing.
        val existing = cartItemDao.getAll().firstOrNull {
            it.productId == productId && it.varietyAttributeId == varietyAttributeId && it.varietyAttributeValue == varietyAttributeValue
        } ?: return

        // A count of 1 is deleted rather than lowered to 0.
        if (existing.count <= 1) {
            cartItemDao.delete(productId, varietyAttributeId, varietyAttributeValue)
        } else {
            // copy keeps the cached title and prices and changes only the count.
            cartItemDao.upsert(existing.copy(count = existing.count - 1))
        }
    }

    override suspend fun removeItem(
        productId: Int,
        varietyAttributeId: Int,
        varietyAttributeValue: String,
    ) {
        cartItemDao.delete(productId, varietyAttributeId, varietyAttributeValue)
    }

    override suspend fun clearCart() {
        cartItemDao.deleteAll()
    }

    override suspend fun validateCart(
        deliveryMethod: Int?,
        addressId: Int?,
        deliveryTimeId: Int?,
        deliverySetupToken: String?,
    ): AppResult<CartDetails> {
        // The request is built from this single read of the rows.
        val localItems = cartItemDao.getAll()
        // The delivery setup token is sent in the deliveryHashId field.
        val requestBody = CartDetailsRequestDto(
            deliveryHashId = deliverySetupToken,
            deliveryMethod = deliveryMethod,
            items = localItems.map { entity ->
                CartProductRequestDto(
                    productId = entity.productId,
                    count = entity.count,
                    varietyAttributes = entity.varietyAttributeId
                        .takeIf { it != 0 }
                        ?.let {
                            // A variety id of 0 means the row has no variety, so varietyAttributes
                            // is null. A non-zero id with a blank value is sent with a null value.
                            CartVarietyAttributeDto(
                                id = it,
                                value = entity.varietyAttributeValue.takeIf { value -> value.isNotBlank() },
                            )
                        },
                )
            },
            addressId = addressId,
            deliveryTimeId = deliveryTimeId,
        )
        // Any throwable from the call is reported as NoConnection, whatever its real cause.
        val response = try {
            api.getCartDetails(requestBody)
        } catch (ce: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a failure result.
            throw ce
        } catch (t: Throwable) {
            return AppResult.Failure(
                AppError.Network(
                    type = NetworkErrorType.NoConnection,
                    message = t.message
                )
            )
        }

        // A successful status still needs both a body and a results field before it counts as
        // success.
        return if (response.isSuccessful) {
            val envelope = response.body()
                ?: return AppResult.Failure(
                    AppError.Network(
                        type = NetworkErrorType.EmptyBody,
                    )
                )
            // An envelope without results is reported as an empty body but keeps the server's user
            // message.
            val body = envelope.results
                ?: return AppResult.Failure(
                    AppError.Network(
                        type = NetworkErrorType.EmptyBody,
                        message = envelope.userMessage,
                    )
                )
            // Local rows are refreshed before success is returned, so cartItems observers see the
            // server's titles and prices.
            val domainResult = body.toDomain()
            syncLocalItemsFromDetails(domainResult)
            AppResult.Success(domainResult)
        } else {
            // When the error body is missing or cannot be parsed, parsed is null and no local row
            // changes.
            val raw = response.errorBody()?.string()
            val parsed = raw?.let(::parseCartValidationError)
            val stockAdjustment = parsed?.stockAdjustment
            // out_of_stock deletes every local row of that product, across all its varieties.
            if (stockAdjustment != null && stockAdjustment.cause == "out_of_stock" && stockAdjustment.productId != null) {
                cartItemDao.getAll()
                    .filter { it.productId == stockAdjustment.productId }
                    .forEach { item ->
                        cartItemDao.delete(
                            productId = item.productId,
                            varietyAttributeId = item.varietyAttributeId,
                            varietyAttributeValue = item.varietyAttributeValue,
                        )
                    }
            } else if (stockAdjustment != null && stockAdjustment.cause == "insufficient_stock" && stockAdjustment.productId != null && stockAdjustment.existingNumber != null) {
                // existingNumber is the stock left, and negative values count as 0. Example: with
                // 3 left, rows of count 5 and 2 become 3 and 2, because each row is capped on its
                // own.
                val remaining = stockAdjustment.existingNumber.coerceAtLeast(0)
                cartItemDao.getAll()
                    .filter { it.productId == stockAdjustment.productId }
                    .forEach { item ->
                        when {
                            // With no stock left, every row of the product is deleted.
                            remaining == 0 -> cartItemDao.delete(
                                productId = item.productId,
                                varietyAttributeId = item.varietyAttributeId,
                                varietyAttributeValue = item.varietyAttributeValue,
                            )
                            // Rows already at or below the remaining stock are left unchanged.
                            item.count > remaining -> cartItemDao.upsert(item.copy(count = remaining))
                        }
                    }
            }
            // The failure is always BadRequest carrying the actual HTTP code. A blank user message
            // becomes null.
            AppResult.Failure(
                AppError.Network(
                    type = NetworkErrorType.BadRequest,
                    message = parsed?.userMessage?.takeIf { it.isNotBlank() },
                    code = response.code(),
                )
            )
        }
    }

    /**
     * Reads all rows and scans them in order, returning the first row whose triple matches.
     */
    private suspend fun findCartItem(productId: Int, varietyAttributeId: Int, varietyAttributeValue: String) = cartItemDao.getAll().firstOrNull {
        it.productId == productId && it.varietyAttributeId == varietyAttributeId && it.varietyAttributeValue == varietyAttributeValue
    }

    /**
     * Each field falls back from snapshot to existing row. Numeric fields then fall back to 0,
     * while text fields stay null.
     */
    private suspend fun upsertCartItem(productId: Int, count: Int, varietyAttributeId: Int, varietyAttributeValue: String, snapshot: CartProductSnapshot?, existing: CartItemEntity?) {
        cartItemDao.upsert(
            CartItemEntity(
                productId = productId,
                count = count,
                varietyAttributeId = varietyAttributeId,
                varietyAttributeValue = varietyAttributeValue,
                title = snapshot?.title ?: existing?.title,
                imageUrl = snapshot?.imageUrl ?: existing?.imageUrl,
                price = snapshot?.price ?: existing?.price ?: 0L,
                finalPrice = snapshot?.finalPrice ?: existing?.finalPrice ?: 0L,
                discount = snapshot?.discount ?: existing?.discount ?: 0L,
                discountPercent = snapshot?.discountPercent ?: existing?.discountPercent ?: 0f,
                marketTitle = snapshot?.marketTitle ?: existing?.marketTitle,
                unit = snapshot?.unit ?: existing?.unit,
                boxPrice = snapshot?.boxPrice ?: existing?.boxPrice ?: 0L,
            )
        )
    }

    /**
     * First tries a typed decode of the whole body. If that throws, it parses generic JSON and
     * picks out fields one by one, so a body with unexpected field types can still yield its user
     * message.
     */
    private fun parseCartValidationError(raw: String): CartValidationErrorBody? {
        return runCatching {
            json.decodeFromString(CartValidationErrorBody.serializer(), raw)
        }.getOrNull() ?: run {
            // Invalid JSON, or JSON that is not an object, makes the whole parse return null.
            val jsonObject = runCatching { json.parseToJsonElement(raw) }.getOrNull() as? JsonObject
                ?: return null
            CartValidationErrorBody(
                userMessage = jsonObject["user_message"]?.let { runCatching { it.jsonPrimitive.content }.getOrNull() },
                developerMessage = jsonObject["developer_message"]?.let { runCatching { it.jsonPrimitive.content }.getOrNull() },
                results = jsonObject["results"],
            )
        }
    }

    /**
     * Matching runs against the rows read here, before any upsert made in this loop.
     */
    private suspend fun syncLocalItemsFromDetails(details: CartDetails) {
        val localItems = cartItemDao.getAll()
        details.items.forEach { item ->
            // Falls back to the product's only local entry when no exact variety match exists.
            val matched = localItems.firstOrNull {
                // Null variety fields from the server are compared as 0 and "", the values that
                // rows without a variety hold.
                it.productId == item.productId &&
                    it.varietyAttributeId == (item.varietyAttributeId ?: 0) &&
                    it.varietyAttributeValue == (item.varietyAttributeValue ?: "")
            } ?: localItems.singleOrNull { it.productId == item.productId }
                ?: return@forEach

            // Only display fields change and the count is left alone. A price of zero or below, or
            // a null text field, keeps the local value.
            cartItemDao.upsert(
                matched.copy(
                    title = item.title ?: matched.title,
                    imageUrl = item.imageUrl ?: matched.imageUrl,
                    price = item.price.takeIf { it > 0 } ?: matched.price,
                    finalPrice = item.finalPrice.takeIf { it > 0 } ?: matched.finalPrice,
                    discount = item.discount.takeIf { it > 0 } ?: matched.discount,
                    discountPercent = item.discountPercent.takeIf { it > 0f } ?: matched.discountPercent,
                    marketTitle = item.marketTitle ?: matched.marketTitle,
                    unit = item.unit ?: matched.unit,
                    boxPrice = item.boxPrice.takeIf { it > 0 } ?: matched.boxPrice,
                )
            )
        }
    }

}

/**
 * Field-for-field copy from the stored row to the domain item.
 */
private fun CartItemEntity.toDomain(): CartItem =
    CartItem(
        productId = productId,
        count = count,
        varietyAttributeId = varietyAttributeId,
        varietyAttributeValue = varietyAttributeValue,
        title = title,
        imageUrl = imageUrl,
        price = price,
        finalPrice = finalPrice,
        discount = discount,
        discountPercent = discountPercent,
        marketTitle = marketTitle,
        unit = unit,
        boxPrice = boxPrice,
    )

/**
 * Items come from the nested cart's list when both exist, and otherwise from the flat list. If the
 * cart object exists but its items are null, the flat items are used.
 */
private fun CartDetailsResponseDto.toDomain(): CartDetails {
    val bodyItems = cart?.items ?: flatItems.orEmpty()
    // Each total takes the nested cart value first, then the flat value, then 0.
    return CartDetails(
        items = bodyItems.map { it.toDomain() },
        totalPrice = cart?.totalPrice ?: flatTotalPrice ?: 0L,
        totalDiscount = cart?.totalDiscount ?: flatTotalDiscount ?: 0L,
        totalTax = cart?.totalTax ?: flatTotalTax ?: 0L,
        loadingCost = cart?.loadingCost ?: flatLoadingCost ?: 0L,
        deliveryCost = cart?.deliveryCost ?: flatDeliveryCost ?: 0L,
        payable = cart?.payable ?: flatPayable ?: 0L,
        totalCount = cart?.totalCount ?: flatTotalCount ?: 0,
    )
}

private fun CartItemResponseDto.toDomain(): ValidatedCartItem {
    val resolvedFullPrice = product?.fullPrice
    // The item-level discount is used only when it is above zero. Otherwise the product's
    // full-price discount percent is used, then 0.
    val resolvedDiscountPercent = discount
        ?.takeIf { it > 0f }
        ?: resolvedFullPrice?.discountPercent
        ?: 0f
    // The discount amount falls back to the plain discount field, then to 0.
    val resolvedDiscount = resolvedFullPrice?.discountAmount
        ?: resolvedFullPrice?.discount
        ?: 0L
    // The final price prefers the sale price with tax and discount, then the sale price, then the
    // list price, then 0.
    val resolvedFinalPrice = resolvedFullPrice?.salePriceWithTaxAndDiscount
        ?: resolvedFullPrice?.salePrice
        ?: resolvedFullPrice?.price
        ?: 0L
    // With only a taxed, discounted price of 900 present, price and finalPrice are both 900.
    val resolvedPrice = resolvedFullPrice?.price
        ?: resolvedFullPrice?.salePrice
        ?: resolvedFinalPrice
    val resolvedBoxPrice = resolvedFullPrice?.boxPrice ?: 0L
    // The discounted box price is used only when it is above zero, and otherwise the plain box
    // price.
    val resolvedFinalBoxPrice = resolvedFullPrice?.boxPriceWithTaxAndDiscount
        ?.takeIf { it > 0L }
        ?: resolvedBoxPrice
    // A missing product id becomes 0, a missing count 0, and missing availability true.
    return ValidatedCartItem(
        productId = productId ?: product?.id ?: 0,
        count = count ?: 0,
        title = product?.name,
        imageUrl = product?.cover,
        // The plain box price replaces the price when it exceeds the discounted box price.
        price = if (resolvedBoxPrice > resolvedFinalBoxPrice) resolvedBoxPrice else resolvedPrice,
        finalPrice = resolvedFinalPrice,
        discount = resolvedDiscount,
        discountPercent = resolvedDiscountPercent,
        existingNumber = product?.existingNumber ?: 0,
        isAvailable = product?.isAvailable ?: true,
        varietyAttributeId = varietyAttributes?.id,
        varietyAttributeValue = varietyAttributes?.value,
        unit = product?.countUnit?.title ?: product?.countUnit?.name,
        marketTitle = market?.title,
        boxPrice = resolvedFinalBoxPrice,
    )
}
