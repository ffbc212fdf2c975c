package co.brivedex.imis.feature.catalog.presentation

/**
 * Check if product has variants to show bottom sheet.
 * Otherwise load the product first to fetch its variants.
 */
internal suspend fun CatalogViewModel.onAddToCartClicked(event: CatalogUiEvent.AddToCartClicked) {
    val product = event.product
    if (product.varietyAttributes.isNotEmpty()) {
        openVariantSheet(product)
    } else {
        // With an empty attribute list, the product is loaded before any variant sheet is shown.
        loadProductForVariantSheet(product)
    }
}
