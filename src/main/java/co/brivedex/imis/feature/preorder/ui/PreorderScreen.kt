/*
 * Shows a paged list of preordered products and a confirmation sheet for removing one.
 * PreorderScreen picks what to show from the paging refresh state and the item count.
 * PreorderProductCard draws each row with a bottom action strip from PreorderBottomActions. Clicks
 * never change state directly: they go out as PreorderUiEvent values through onEvent. The remove
 * sheet appears only when the incoming PreorderUiState carries a pending product id.
 */
package co.brivedex.imis.feature.preorder.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisProductRowCard
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.LocalFavoritesEnabled
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.preorder.presentation.PreorderUiEvent
import co.brivedex.imis.feature.preorder.presentation.PreorderUiState

/**
 * Shows a spinner, an error, an empty view or the list, judged only by the refresh load state and
 * itemCount. The removal sheet is drawn after the Scaffold, so it can cover any of those four
 * views.
 */
@Composable
fun PreorderScreen(
    products: LazyPagingItems<Product>,
    state: PreorderUiState,
    onEvent: (PreorderUiEvent) -> Unit,
    onNavigateBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            ImisTopAppBar(
                title = {
                    Text(text = stringResource(R.string.preorder_title))
                },
                navigationIcon = {
                    IconButton(
                        onClick = onNavigateBack,
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
            )
        },
    ) { innerPadding ->
        val modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
        // Only the refresh state is read, so failures or spinners while appending later pages do
        // not replace the list.
        val refresh = products.loadState.refresh
        // The order of branches matters. Loading and Error are checked before the count, so an
        // empty list during the first load shows the spinner instead of the empty view. A refresh
        // error also hides any items already cached.
        when {
            refresh is LoadState.Loading -> LoadingBox(modifier = modifier)

            refresh is LoadState.Error -> {
                // If the exception has no message, a string resource is used instead. Retry
                // restarts paging from the start through products.refresh().
                ErrorView(
                    message = refresh.error.message
                        ?: stringResource(R.string.preorder_load_error),
                    onRetry = { products.refresh() },
                    modifier = modifier,
                )
            }

            // This is reached only when refresh is NotLoading. With 0 items it shows the empty
            // view; with 12 items it goes on to the list.
            products.itemCount == 0 -> {
                EmptyView(
                    title = stringResource(R.string.preorder_empty_title),
                    subtitle = stringResource(R.string.preorder_empty_subtitle),
                    modifier = modifier,
                )
            }

            else -> {
                LazyColumn(
                    modifier = modifier,
                    contentPadding = PaddingValues(ImisDimens.spacingLg),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                ) {
                    // The header is one extra lazy item ahead of the products. The count shown is
                    // products.itemCount, formatted with toPersianString, and does not include
                    // this header row.
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = ImisDimens.spacingXs),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(
                                text = stringResource(
                                    id = R.string.preorder_products_header,
                                ),
                                color = ImisColors.onSurfaceVariant,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Text(
                                text = stringResource(
                                    id = R.string.preorder_products_count,
                                    products.itemCount.toPersianString(),
                                ),
                                color = ImisColors.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // Keys come from the product id, so rows keep their identity when pages load
                    // or items are removed. Reading products[index] also lets Paging know which
                    // index was reached, which can start the next page load. A null slot (a
                    // placeholder) draws nothing.
                    items(
                        count = products.itemCount,
                        key = products.itemKey { it.id },
                    ) { index ->
                        val item = products[index] ?: return@items
                        // The view action sends ProductClicked and the remove action sends
                        // RequestRemove, both with this item's id. What happens next is left to
                        // whoever handles onEvent.
                        PreorderProductCard(
                            product = item,
                            onViewClick = {
                                onEvent(PreorderUiEvent.ProductClicked(item.id))
                            },
                            onRemoveClick = {
                                onEvent(
                                    PreorderUiEvent.RequestRemove(
                                        productId = item.id,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }
    // Any id of zero or more counts as pending, including 0. A negative value hides the sheet.
    // Confirm and dismiss only send events, so the sheet stays open until the state's id is
    // changed.
    if (state.pendingRemoveProductId >= 0) {
        // The arguments are positional, so their order must match the component's parameter list:
        // four strings, then the confirm and dismiss callbacks, then a flag.
        ImisConfirmBottomSheet(
            stringResource(R.string.preorder_remove_confirm_title),
            stringResource(R.string.preorder_remove_confirm_message),
            stringResource(R.string.preorder_remove_confirm_yes),
            stringResource(R.string.preorder_remove_confirm_cancel),
            { onEvent(PreorderUiEvent.ConfirmRemove) },
            { onEvent(PreorderUiEvent.DismissRemoveConfirm) },
            true,
        )
    }
}

@Composable
private fun PreorderProductCard(
    product: Product,
    onViewClick: () -> Unit,
    onRemoveClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's elevation uses the spacingXs dimension as its value.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(
            containerColor = ImisColors.surfaceWhite,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = ImisDimens.spacingXs,
        ),
    ) {
        // The product summary, a divider and the action strip are stacked vertically inside one
        // card.
        Column {
            // Favorites are hidden on preorder cards.
            CompositionLocalProvider(
                LocalFavoritesEnabled provides false,
            ) {
                // The whole card area and the "view" action both call onViewClick, so tapping
                // either one sends the same ProductClicked event. Add-to-cart is turned off twice:
                // the callback is null and showAddToCart is false.
                ImisProductRowCard(
                    title = product.title,
                    imageUrl = product.imageUrl,
                    price = product.price,
                    finalPrice = product.finalPrice,
                    discountPercent = product.discountPercent,
                    marketTitle = product.marketTitle,
                    existingNumber = product.existingNumber,
                    onClick = onViewClick,
                    unit = product.unit,
                    priceOverride = product.priceOverride,
                    briefDescription = product.briefDescription,
                    countInBox = product.countInBox,
                    boxPrice = product.boxPrice,
                    boxUnit = product.boxUnit,
                    onAddToCart = null,
                    showAddToCart = false,
                    isPreorder = true,
                )
            }
            // The divider separates the shared product summary from the actions that only preorder
            // cards have.
            HorizontalDivider()
            PreorderBottomActions(
                onRemoveClick = onRemoveClick,
                onViewClick = onViewClick,
            )
        }
    }
}

/**
 * Draws one strip with two tap areas, remove on one side and view on the other, because of
 * SpaceBetween. Each inner Row is clickable as a whole, so the icon and its label share one hit
 * target.
 */
@Composable
private fun PreorderBottomActions(
    onRemoveClick: () -> Unit,
    onViewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = ImisDimens.spacingMd,
                vertical = ImisDimens.spacingSm,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.clickable(onClick = onRemoveClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon uses the same text as the label next to it for its description. The
            // spacingLg dimension sets its size.
            Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = stringResource(R.string.preorder_remove),
                modifier = Modifier.size(ImisDimens.spacingLg),
                tint = ImisColors.onSurfaceVariant,
            )
            Spacer(modifier = Modifier.width(ImisDimens.spacingXs))
            Text(
                text = stringResource(R.string.preorder_remove),
                color = ImisColors.onSurfaceVariant,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Row(
            modifier = Modifier.clickable(
                onClick = onViewClick,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.preorder_view_product),
                color = ImisColors.brand,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelSmall,
            )
            // An auto-mirrored icon flips in right-to-left layouts, so the arrow always points in
            // the reading direction. Its description is null because the text beside it already
            // names the action.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.iconMd),
                tint = ImisColors.brand,
            )
        }
    }
}
