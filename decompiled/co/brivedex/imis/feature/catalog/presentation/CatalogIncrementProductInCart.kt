package co.brivedex.imis.feature.catalog.presentation

/** افزایش مقدار محصول در سبد — حداکثر تا موجودی، با upsertCart(p, n) */
internal suspend fun CatalogViewModel.onIncrementProductInCart(event: CatalogUiEvent.IncrementProductInCart) {
    val product = event.product
    val current = _state.value.productCartCounts[product.id] ?: 0
    // a non-positive stock count means no limit
    val max = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
    // With stock 5 and 5 already in cart, 6 is capped to 5; a product not yet in the cart starts
    // at 1.
    upsertCart(product, (current + 1).coerceAtMost(max))
}
