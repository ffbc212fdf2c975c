/*
 * Renders the product detail page in Compose from a ProductDetailUiState and reports user actions
 * back as ProductDetailUiEvent values through onEvent, or through the navigation callbacks the
 * caller supplies. ProductDetailScreen picks a loading, error or content view from the state. The
 * content is a scrolling column holding the offer banner, images, title, variety chips, tags,
 * purchase and volumetric cards, market card, navigation rows and related products, with a sticky
 * bottom bar beneath it. The bottom bar chooses one purchase mode from the price override, market
 * status and cart state, and takes its two prices from primaryDisplayPrices. Remembered local
 * state covers only the banner countdown, the pager position and scroll offsets; selection,
 * bookmarks, cart counts and loading flags all come from the state object.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.core.model.product.Product
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.model.product.ResolvedPriceDisplay
import co.brivedex.imis.core.model.product.VolumetricDiscountThreshold
import co.brivedex.imis.core.model.product.isCallToContact
import co.brivedex.imis.core.model.product.isPreorderAvailable
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisCartQuantityStepper
import co.brivedex.imis.core.ui.component.ImisFavoriteIcon
import co.brivedex.imis.core.ui.component.ImisMarketListCard
import co.brivedex.imis.core.ui.component.ImisRelatedProductCard
import co.brivedex.imis.core.ui.component.ImisRelatedProductCardModel
import co.brivedex.imis.core.ui.component.ImisStickyBottomBar
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.LoadingBox
import co.brivedex.imis.core.ui.component.LocalFavoritesEnabled
import co.brivedex.imis.core.ui.component.LocalShowProductMarketTitle
import co.brivedex.imis.core.ui.component.LocalWholesalePricing
import co.brivedex.imis.core.ui.component.OriginalPriceText
import co.brivedex.imis.core.ui.component.PriceText
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.component.resolveProductPriceDisplay
import co.brivedex.imis.core.ui.component.shouldShowOriginalPrice
import co.brivedex.imis.core.ui.util.formatPriceWithUnit
import co.brivedex.imis.core.ui.util.handleProductNav
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiState
import kotlinx.coroutines.delay

/**
 * Border colour for an unselected chip whose variety is available. VarietyChip uses a fainter 0.3
 * alpha grey for unavailable chips, so the two cases differ in border as well as text colour.
 */
private val GrayBorder = Color.Gray.copy(alpha = 0.4f)

/**
 * Amazing offer banner shown when the product has an amazing offer.
 * Counts [endMs] down once per second and shows "Amazing offer" with the remaining time,
 * or the "Offer ended" label once it reaches zero.
 */
@Composable
private fun AmazingOfferBanner(endMs: Long, modifier: Modifier = Modifier) {
    // Negative input is clamped to zero. The countdown loop then never starts, and the banner
    // shows the ended label on its first composition.
    val initialMs = if (endMs < 0L) 0L else endMs
    // Keyed on initialMs so that a new value from the caller replaces the running count; without
    // the key the remembered state would keep counting from the old value.
    var remainingMs by remember(initialMs) { mutableLongStateOf(initialMs) }
    // The effect restarts on the same key, so the old loop is cancelled when the value changes.
    // The value is treated as remaining milliseconds and reduced by one whole second per tick.
    // With 1,500 the timer shows 00:00:01, then 00:00:00 while 500 remains, then the ended label
    // once the value drops to -500 and the loop exits.
    LaunchedEffect(initialMs) {
        while (remainingMs > 0L) {
            delay(1000L)
            remainingMs -= 1000L
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ImisColors.surfaceWhite)
            .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacing10),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label on the left is the same in both states; only the text on the right switches
        // between the timer and the ended label.
        Text(
            text = stringResource(R.string.product_amazing_offer),
            color = ImisColors.brandOrange,
            style = MaterialTheme.typography.bodySmall,
        )
        // Worked example: 3,725,000 ms gives 3,725 whole seconds, so 1 hour, (3,725 mod 3,600) /
        // 60 = 2 minutes and 3,725 mod 60 = 5 seconds, shown as 01:02:05. Hours are not capped at
        // 24, so 90,000,000 ms shows 25:00:00.
        if (remainingMs > 0L) {
            val totalSeconds = remainingMs / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            Text(
                text = String.format("%02d:%02d:%02d", hours, minutes, seconds),
                color = ImisColors.brandOrange,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            Text(
                text = stringResource(R.string.product_amazing_offer_ended),
                color = ImisColors.brandOrange,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // Emitted after the Row rather than inside it, so the divider lands in the caller's column
    // directly under the banner.
    HorizontalDivider(color = ImisColors.brandOrange)
}

/**
 * Product cover area: a pager over [imageUrls] that auto-slides every few seconds while the
 * lifecycle is resumed; when there is more than one image, dot indicators are shown.
 */
@Composable
private fun ProductCoverPager(
    imageUrls: List<String>,
    title: String,
    modifier: Modifier = Modifier,
) {
    // The page count is read through a lambda, so the pager picks up a new list size on
    // recomposition without building a new state object.
    val pagerState = rememberPagerState(pageCount = { imageUrls.size })
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is a delegated read. Each access of lifecycleState inside the coroutine returns the
    // current lifecycle state, not a value captured when the effect launched.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // The lifecycle state is also a key. Leaving RESUMED cancels the loop, and returning to it
    // starts a fresh loop that waits a full delay before the next slide.
    LaunchedEffect(pagerState, imageUrls.size, lifecycleState) {
        // With one image or none, the pager never slides.
        if (imageUrls.size <= 1) return@LaunchedEffect
        while (lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) {
            delay(3000L)
            // Checked again after the wait because the lifecycle may have left RESUMED during the
            // delay. This guards the slide in the gap between the state change and the effect
            // being cancelled by its key.
            if (!lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) break
            // Wraps around. With three images, page 2 goes to (2 + 1) % 3 = 0, back to the first
            // image.
            val next = (pagerState.currentPage + 1) % imageUrls.size
            pagerState.animateScrollToPage(next)
        }
    }

    // The dot row is drawn in this Box, aligned to its bottom centre, so it sits over the image.
    // The horizontal padding here also insets the pager from the screen edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.screenPaddingHorizontal),
    ) {
        // Every page has the same fixed height and uses a crop scale, so images of any aspect
        // ratio fill the rounded frame.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) { page ->
            ImisAsyncImage(
                model = imageUrls[page],
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ImisDimens.marketDetailCoverHeight)
                    .clip(RoundedCornerShape(ImisDimens.radiusLg)),
                contentScale = ContentScale.Crop,
            )
        }
        // No indicator is shown for a single image, which matches the auto-slide rule above.
        if (imageUrls.size > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = ImisDimens.spacingSm),
                horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
            ) {
                // One dot per image. The current page gets the active size in full white, and the
                // others get the inactive size at half alpha. currentPage is read here, so the
                // dots recompose as the pager moves, whether it is swiped or auto-slid.
                repeat(imageUrls.size) { index ->
                    val dotSize = if (index == pagerState.currentPage) {
                        ImisDimens.homeBannerDotActive
                    } else {
                        ImisDimens.homeBannerDotInactive
                    }
                    val dotColor = if (index == pagerState.currentPage) {
                        ImisColors.surfaceWhite
                    } else {
                        ImisColors.surfaceWhite.copy(alpha = 0.5f)
                    }
                    Box(
                        modifier = Modifier
                            .size(dotSize)
                            .clip(CircleShape)
                            .background(dotColor),
                    )
                }
            }
        }
    }
}

/**
 * Shows product pricing for the detail screen.
 * A label override is shown as text; otherwise the original (when discounted) and final price.
 * When preorder is available a preorder badge is shown below.
 */
@Composable
private fun ProductDetailPriceBlock(
    price: Long,
    finalPrice: Long,
    unit: String,
    modifier: Modifier = Modifier,
    override: PriceOverride? = null,
) {
    // resolveProductPriceDisplay decides from the override and both prices whether a text label or
    // numbers are shown. The branches below only render that result.
    val displayPrice = resolveProductPriceDisplay(override, price, finalPrice)

    Column(modifier = modifier) {
        when (displayPrice) {
            is ResolvedPriceDisplay.Label -> Text(
                text = displayPrice.text,
                color = ImisColors.brand,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            is ResolvedPriceDisplay.Numeric -> {
                // The original price is always laid out and only hidden with alpha 0, not removed.
                // The block therefore keeps the same height whether or not shouldShowOriginalPrice
                // holds for the two prices, and the bottom bar does not jump between products.
                OriginalPriceText(
                    displayPrice.price,
                    unit,
                    Modifier.alpha(
                        if (shouldShowOriginalPrice(displayPrice.price, displayPrice.finalPrice)) 1f else 0f,
                    ),
                )
                // In the numeric case the final price is always visible, in the brand colour.
                PriceText(
                    amount = displayPrice.finalPrice,
                    unit = unit,
                    style = MaterialTheme.typography.titleMedium,
                    color = ImisColors.brand,
                )
            }
        }
        // Evaluated separately from the price branch above, so the preorder badge can appear under
        // either a label or numbers.
        if (isPreorderAvailable(override)) {
            Spacer(modifier = Modifier.height(ImisDimens.spacingXs))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(ImisDimens.radiusXs))
                    .background(ImisColors.brand)
                    .padding(horizontal = ImisDimens.spacingSm, vertical = ImisDimens.spacingXxs),
            ) {
                Text(
                    text = stringResource(R.string.product_preorder_tag),
                    color = ImisColors.surfaceWhite,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Product Detail screen: top bar, images, title and brand, varieties, tags, purchase details,
 * navigation rows, related products and a sticky bottom bar with price and cart actions.
 */
@Composable
fun ProductDetailScreen(
    productId: Int,
    state: ProductDetailUiState,
    onEvent: (ProductDetailUiEvent) -> Unit,
    onNavigateToComments: () -> Unit,
    onNavigateToFeatures: () -> Unit,
    onNavigateToQuestions: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToCart: () -> Unit = {},
    onNavigateToProduct: (Int) -> Unit = {},
    onMarketClick: (Int) -> Unit = {},
    /** Fallback for price override actions when there is no market to open. */
    onOpenPriceOverride: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The top bar sits above every state branch, so back navigation stays available while
            // loading and on the error view.
            ImisTopAppBar(
                title = {
                    Text(
                        text = state.product?.title ?: "",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (LocalFavoritesEnabled.current) {
                        // Toggles the bookmark of this product only. The icon reflects
                        // state.isBookmarked, and the whole action is hidden when
                        // LocalFavoritesEnabled is false.
                        IconButton(onClick = { onEvent(ProductDetailUiEvent.ToggleBookmark) }) {
                            ImisFavoriteIcon(
                                isBookmarked = state.isBookmarked,
                                size = ImisDimens.iconMd,
                            )
                        }
                    }
                },
            )
            // Branch order matters. The loading and error views appear only while no product is
            // held, so a reload or a failed refresh keeps the last product on screen. If isLoading
            // and error are both set with no product, the loading view wins. The final else covers
            // no product, no error and no loading flag, and also shows the spinner.
            when {
                state.isLoading && state.product == null -> LoadingBox(Modifier.fillMaxSize())
                // Retry sends Load with this screen's productId and true as its second argument.
                state.error != null && state.product == null -> ErrorView(
                    message = state.error,
                    onRetry = { onEvent(ProductDetailUiEvent.Load(productId, true)) },
                    modifier = Modifier.fillMaxSize(),
                )
                state.product != null -> {
                    // Captured once, so the rest of this branch works with a single non-null
                    // product value.
                    val product = state.product
                    // Opens the product's market when known, otherwise the price override fallback.
                    val openPriceOverride: () -> Unit = {
                        val marketId = product.marketId
                        if (marketId != null) {
                            // openPriceOverride is used only by the call-to-contact button in the
                            // bottom bar. Related product cards pass onOpenPriceOverride straight
                            // to handleProductNav instead.
                            onMarketClick(marketId)
                        } else {
                            onOpenPriceOverride()
                        }
                    }
                    // The scrolling Column takes the remaining height through weight(1f). The
                    // bottom bar after it therefore stays fixed at the bottom while the content
                    // scrolls.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState()),
                        ) {
                            // The banner appears only when amazingEndMs is non-null; the value is
                            // passed on unchanged.
                            product.amazingEndMs?.let { endMs ->
                                AmazingOfferBanner(endMs = endMs)
                            }
                            // Image priority: the selected variety's image if it is non-blank,
                            // else the pager over product.images, else the single
                            // product.imageUrl. Choosing a variety that has an image therefore
                            // replaces the whole pager.
                            val imageToDisplay = state.selectedVariety?.imageUrl
                            if (!imageToDisplay.isNullOrBlank()) {
                                ImisAsyncImage(
                                    model = imageToDisplay,
                                    contentDescription = product.title,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(ImisDimens.size260),
                                )
                            } else if (product.images.isNotEmpty()) {
                                // Spacers are added only in the pager case. The pager is inset and
                                // rounded, while the other two images span the full width edge to
                                // edge.
                                Spacer(modifier = Modifier.height(ImisDimens.spacing6))
                                ProductCoverPager(
                                    imageUrls = product.images,
                                    title = product.title,
                                )
                                Spacer(modifier = Modifier.height(ImisDimens.spacingMd))
                            } else {
                                // Last resort when there is neither a variety image nor a gallery;
                                // imageUrl is passed without a blank check.
                                ImisAsyncImage(
                                    model = product.imageUrl,
                                    contentDescription = product.title,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(ImisDimens.size260),
                                )
                            }
                            // The white panel groups the title, brand and variety rows. Tags and
                            // the cards below sit outside it, on the surface colour.
                            Column(
                                modifier = Modifier
                                    .background(ImisColors.surfaceWhite)
                                    .padding(ImisDimens.spacingLg),
                            ) {
                                Text(text = product.title, style = MaterialTheme.typography.titleLarge)
                                Spacer(modifier = Modifier.height(ImisDimens.spacing6))
                                // The brand row and its divider are skipped entirely when
                                // brandTitle is null or blank.
                                product.brandTitle.takeIf { !it.isNullOrBlank() }?.let { brandName ->
                                    HorizontalDivider()
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = ImisDimens.spacingMd),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = stringResource(R.string.product_brand_label),
                                            color = ImisColors.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                        Text(
                                            text = brandName,
                                            modifier = Modifier.padding(start = ImisDimens.spacing6),
                                            color = ImisColors.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                }
                                // The divider and spacer are drawn only when there are varieties
                                // to show.
                                if (product.varietyAttributes.isNotEmpty()) {
                                    HorizontalDivider()
                                    Spacer(modifier = Modifier.height(ImisDimens.spacingXs))
                                    // groupBy keeps the order in which each attributeTitle first
                                    // appears, so groups render in source order. Every variety
                                    // sharing a title lands in the same row even if the list
                                    // interleaves titles. The screen passes the state's id and
                                    // value down as the selection and forwards a chip tap as
                                    // SelectVariety.
                                    product.varietyAttributes.groupBy { it.attributeTitle }.forEach { (title, items) ->
                                        VarietyAttributeGroup(
                                            title = title,
                                            varieties = items,
                                            selectedAttributeId = state.selectedVarietyAttributeId,
                                            selectedValue = state.selectedVarietyAttributeValue,
                                            onSelect = { attributeId, value ->
                                                onEvent(ProductDetailUiEvent.SelectVariety(attributeId, value))
                                            },
                                        )
                                    }
                                }
                            }
                            // Tags form one horizontally scrolling row, and each is prefixed with
                            // '#'. The row is skipped entirely when there are no tags.
                            if (product.tags.isNotEmpty()) {
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                                    horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
                                ) {
                                    product.tags.forEach { tag ->
                                        Text(
                                            text = "#$tag",
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(ImisDimens.spacingSm))
                                                .background(ImisColors.surfaceVariant)
                                                .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingXs),
                                            color = ImisColors.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                }
                            }
                            // Product list extra details: short description, count in box, prices.
                            if (product.hasListExtraDetails) {
                                // This card receives state.displayFinalPrice directly, not the
                                // pair from primaryDisplayPrices. The wholesale box-price
                                // substitution made in the bottom bar does not apply here.
                                ProductPurchaseDetails(
                                    product = product,
                                    finalPrice = state.displayFinalPrice,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                                )
                            }
                            // Volumetric discount section
                            if (product.volumetricDiscountThresholds.isNotEmpty()) {
                                // Falls back to the default count unit string when product.unit is
                                // null or blank. The same unit is printed after both ends of every
                                // tier.
                                val unit = product.unit?.takeIf { it.isNotBlank() }
                                    ?: stringResource(R.string.product_list_count_unit_default)
                                VolumetricDiscountSection(
                                    thresholds = product.volumetricDiscountThresholds,
                                    unit = unit,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                                )
                            }
                            // The market card needs both LocalShowProductMarketTitle and a
                            // non-blank marketTitle. Its click does nothing when marketId is null.
                            if (LocalShowProductMarketTitle.current) {
                                product.marketTitle?.takeIf { it.isNotBlank() }?.let { mktTitle ->
                                    ImisMarketListCard(
                                        mktTitle,
                                        product.marketLogoUrl,
                                        product.marketLogoUrl,
                                        product.marketAddress,
                                        product.marketProductsCount,
                                        product.marketRating,
                                        { product.marketId?.let { onMarketClick(it) } },
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingSm),
                                    )
                                }
                            }
                            // This separator above the navigation rows is drawn even when none of
                            // the rows below appears.
                            HorizontalDivider(modifier = Modifier.padding(top = ImisDimens.spacingSm))
                            // Navigation rows: features, comments, questions
                            if (product.attributes.isNotEmpty() || product.description.isNotBlank()) {
                                // The features row appears when there are attributes or a
                                // non-blank description, so a product with only a description
                                // still gets it.
                                ProductNavRow(
                                    text = stringResource(R.string.product_tab_features),
                                    onClick = onNavigateToFeatures,
                                )
                                HorizontalDivider()
                            }
                            if (product.enableComments) {
                                // A positive count picks the label that embeds the number. Zero or
                                // a negative count falls back to the plain label, while the row
                                // itself stays visible.
                                val commentsLabel = if (product.commentsCount > 0) {
                                    stringResource(
                                        R.string.product_tab_comments_count,
                                        product.commentsCount.toPersianString(),
                                    )
                                } else {
                                    stringResource(R.string.product_tab_comments)
                                }
                                ProductNavRow(text = commentsLabel, onClick = onNavigateToComments)
                                HorizontalDivider()
                            }
                            // The questions row depends only on enableFaqs; no question count is
                            // checked.
                            if (product.enableFaqs) {
                                ProductNavRow(
                                    text = stringResource(R.string.product_tab_questions),
                                    onClick = onNavigateToQuestions,
                                )
                                HorizontalDivider()
                            }
                            // The related section, with its title, is skipped entirely when the
                            // list is empty.
                            if (product.relatedProducts.isNotEmpty()) {
                                Column(
                                    modifier = Modifier.padding(
                                        top = ImisDimens.homeSectionTopPadding,
                                        bottom = ImisDimens.homeSectionBottomPadding,
                                    ),
                                ) {
                                    Text(
                                        text = stringResource(R.string.product_related_title),
                                        modifier = Modifier.padding(
                                            horizontal = ImisDimens.screenPaddingHorizontal,
                                            vertical = ImisDimens.spacingMd,
                                        ),
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .horizontalScroll(rememberScrollState())
                                            .padding(horizontal = ImisDimens.screenPaddingHorizontal),
                                        horizontalArrangement = Arrangement.spacedBy(ImisDimens.homeSectionRowGap),
                                    ) {
                                        // key(relatedProduct.id) ties each card's composition to
                                        // its product id. Remembered state inside a card therefore
                                        // follows the product if the list is reordered or items
                                        // are removed.
                                        product.relatedProducts.forEach { relatedProduct ->
                                            key(relatedProduct.id) {
                                                // The Context is read here, during composition,
                                                // because the click lambda runs outside composition,
                                                // where LocalContext cannot be read.
                                                val context = LocalContext.current
                                                // toRelatedCardModel fills the card model
                                                // positionally with 13 product fields. Reordering
                                                // either side can silently swap same-typed values
                                                // such as price and finalPrice.
                                                val cardModel = toRelatedCardModel(relatedProduct)
                                                // An entry in bookmarkOverrides wins over the
                                                // related product's own flag. With no entry, the
                                                // flag carried on the product is used.
                                                val isBookmarked = state.bookmarkOverrides[relatedProduct.id]
                                                    ?: relatedProduct.isBookmarked
                                                // The click hands the item's priceOverride, the
                                                // Context, a lambda that opens this product by id,
                                                // and onOpenPriceOverride to handleProductNav.
                                                // cartCount is looked up by id and is null for items
                                                // absent from the map. Cart and favourite actions
                                                // are all forwarded as Related events carrying only
                                                // the item's id.
                                                ImisRelatedProductCard(
                                                    model = cardModel,
                                                    onClick = {
                                                        handleProductNav(
                                                            relatedProduct.priceOverride,
                                                            context,
                                                            { onNavigateToProduct(relatedProduct.id) },
                                                            onOpenPriceOverride,
                                                        )
                                                    },
                                                    width = ImisDimens.homeProductCardWidth,
                                                    cartCount = state.productCartCounts[relatedProduct.id],
                                                    isBookmarked = isBookmarked,
                                                    onAddToCart = {
                                                        onEvent(ProductDetailUiEvent.RelatedAddToCart(relatedProduct.id))
                                                    },
                                                    onIncrement = {
                                                        onEvent(ProductDetailUiEvent.RelatedIncrementInCart(relatedProduct.id))
                                                    },
                                                    onDecrement = {
                                                        onEvent(ProductDetailUiEvent.RelatedDecrementInCart(relatedProduct.id))
                                                    },
                                                    onRemove = {
                                                        onEvent(ProductDetailUiEvent.RelatedRemoveFromCart(relatedProduct.id))
                                                    },
                                                    onToggleFavorite = {
                                                        onEvent(ProductDetailUiEvent.RelatedToggleFavorite(relatedProduct.id))
                                                    },
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Bottom spacing so the last section does not end flush against the
                            // sticky bar.
                            Spacer(modifier = Modifier.height(ImisDimens.spacing2xl))
                        }
                        // Everything in the bar depends on the same state snapshot as the scroll
                        // content, so cart and price changes update both together.
                        ImisStickyBottomBar {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = ImisDimens.spacingLg, vertical = ImisDimens.spacingMd),
                            ) {
                                val displayStock = state.displayStock
                                // The low-stock warning needs stock from 1 to 5 inclusive and a
                                // cart that can be changed. A stock of 3 shows it; 0 and 6 do not.
                                if (state.canModifyCart && displayStock in 1..5) {
                                    Text(
                                        text = stringResource(
                                            R.string.product_stock_warning,
                                            displayStock.toPersianString(),
                                        ),
                                        modifier = Modifier.padding(bottom = ImisDimens.spacingSm),
                                        color = ImisColors.brandOrange,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                                // One currency unit is shared by every price block in the bar.
                                val currencyUnit = stringResource(R.string.common_currency_unit)
                                // Computed once for all branches below. With wholesale pricing on,
                                // no variety selected and a box price set, both values become the
                                // box price.
                                val (price, finalPrice) = primaryDisplayPrices(state, LocalWholesalePricing.current)
                                // Mode order: call-to-contact, then preorder, then closed market,
                                // then in cart, then add to cart. The first two are checked before
                                // isMarketOpen, so a closed market still shows the contact button
                                // or the preorder flow.
                                if (isCallToContact(product.priceOverride)) {
                                    // No price is shown in this mode. The button text is the
                                    // override's content, or an empty string when there is none,
                                    // and a tap runs openPriceOverride.
                                    PrimaryButton(
                                        product.priceOverride?.content ?: "",
                                        openPriceOverride,
                                        Modifier.fillMaxWidth(),
                                    )
                                } else if (isPreorderAvailable(product.priceOverride)) {
                                    // In preorder mode the price block always receives the
                                    // override, so its preorder badge shows above the toggle
                                    // button.
                                    ProductDetailPriceBlock(
                                        price = price,
                                        finalPrice = finalPrice,
                                        unit = currencyUnit,
                                        modifier = Modifier.padding(bottom = ImisDimens.spacingSm),
                                        override = product.priceOverride,
                                    )
                                    // Either a pending preorder check or a pending toggle counts
                                    // as loading. The label then switches to the loading text, and
                                    // the button gets the loading flag with its enabled argument
                                    // set to false.
                                    val isPreorderLoading =
                                        state.isCheckingPreorder || state.isPreorderLoading
                                    val preorderLabel = if (isPreorderLoading) {
                                        stringResource(R.string.product_preorder_loading)
                                    } else if (state.isInPreorderList) {
                                        stringResource(R.string.product_remove_from_preorder)
                                    } else {
                                        stringResource(R.string.product_add_to_preorder)
                                    }
                                    PrimaryButton(
                                        preorderLabel,
                                        { onEvent(ProductDetailUiEvent.TogglePreorder) },
                                        Modifier.fillMaxWidth(),
                                        !isPreorderLoading,
                                        isPreorderLoading,
                                    )
                                } else if (!state.isMarketOpen) {
                                    // Closed market: the price stays visible so the product can
                                    // still be evaluated.
                                    ProductDetailPriceBlock(
                                        price = price,
                                        finalPrice = finalPrice,
                                        unit = currencyUnit,
                                        modifier = Modifier.padding(bottom = ImisDimens.spacingSm),
                                        override = product.priceOverride,
                                    )
                                    // Closed market: the button has an empty click handler and
                                    // false in the slot the other buttons fill with their enabled
                                    // condition.
                                    PrimaryButton(
                                        stringResource(R.string.product_shop_closed),
                                        {},
                                        Modifier.fillMaxWidth(),
                                        false,
                                    )
                                } else if (state.isInCart) {
                                    // One row holds the price or unavailable text on the left and
                                    // the quantity stepper on the right.
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The unavailable text replaces the price only when the
                                        // item is unavailable and has no price override of any
                                        // kind.
                                        if (!state.displayAvailable && product.priceOverride == null) {
                                            Text(
                                                text = stringResource(R.string.product_unavailable),
                                                color = ImisColors.brandOrange,
                                                fontWeight = FontWeight.ExtraBold,
                                                style = MaterialTheme.typography.titleMedium,
                                            )
                                        } else {
                                            ProductDetailPriceBlock(
                                                price = price,
                                                finalPrice = finalPrice,
                                                unit = currencyUnit,
                                                override = product.priceOverride,
                                            )
                                        }
                                        // The stepper is left out when canModifyCart is false,
                                        // leaving only the price and the checkout button. It
                                        // receives cartQuantity and displayStock, and its three
                                        // callbacks send IncrementQty, DecrementQty and
                                        // RemoveFromCart.
                                        if (state.canModifyCart) {
                                            ImisCartQuantityStepper(
                                                state.cartQuantity,
                                                state.displayStock,
                                                { onEvent(ProductDetailUiEvent.IncrementQty) },
                                                { onEvent(ProductDetailUiEvent.DecrementQty) },
                                                { onEvent(ProductDetailUiEvent.RemoveFromCart) },
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(ImisDimens.spacing6))
                                    // The checkout label embeds state.cartTotal, and a tap goes to
                                    // the cart. This button does not depend on canModifyCart or
                                    // availability.
                                    PrimaryButton(
                                        stringResource(
                                            R.string.product_continue_checkout_count,
                                            state.cartTotal.toPersianNumberString(),
                                        ),
                                        onNavigateToCart,
                                        Modifier.fillMaxWidth(),
                                    )
                                } else {
                                    // Same rule as in the in-cart row. Here the add button still
                                    // renders below the unavailable text, and its enabled state
                                    // comes from canModifyCart rather than from availability.
                                    if (!state.displayAvailable && product.priceOverride == null) {
                                        Text(
                                            text = stringResource(R.string.product_unavailable),
                                            modifier = Modifier.padding(bottom = ImisDimens.spacingSm),
                                            color = ImisColors.brandOrange,
                                            fontWeight = FontWeight.ExtraBold,
                                            style = MaterialTheme.typography.titleMedium,
                                        )
                                    } else {
                                        ProductDetailPriceBlock(
                                            price = price,
                                            finalPrice = finalPrice,
                                            unit = currencyUnit,
                                            modifier = Modifier.padding(bottom = ImisDimens.spacingSm),
                                            override = product.priceOverride,
                                        )
                                    }
                                    // While isAddingToCart is set, the label switches to the
                                    // loading text.
                                    val addToCartLabel = if (state.isAddingToCart) {
                                        stringResource(R.string.product_add_to_cart_loading)
                                    } else {
                                        stringResource(R.string.product_add_to_cart)
                                    }
                                    // Enabled only when the cart can be changed and no add is in
                                    // flight, so AddToCart is not sent again while a previous add
                                    // is still pending.
                                    PrimaryButton(
                                        addToCartLabel,
                                        { onEvent(ProductDetailUiEvent.AddToCart) },
                                        Modifier.fillMaxWidth(),
                                        state.canModifyCart && !state.isAddingToCart,
                                        state.isAddingToCart,
                                    )
                                }
                            }
                        }
                    }
                }
                else -> LoadingBox(Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * A full-width text button used for the features, comments and questions rows, with the label and
 * the arrow pushed apart by SpaceBetween. The arrow is an auto-mirrored icon, so it flips in
 * right-to-left layouts. It has no content description, leaving the label as the row's only
 * accessible text.
 */
@Composable
private fun ProductNavRow(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ImisDimens.spacingSm),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
            )
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(ImisDimens.spacingLg),
                tint = ImisColors.onSurfaceVariant,
            )
        }
    }
}

/**
 * Shows product extra details: short description, count in box,
 * single price (no discount percentage) and box price.
 */
@Composable
private fun ProductPurchaseDetails(
    product: Product,
    finalPrice: Long,
    modifier: Modifier = Modifier,
) {
    // The currency unit is read once and reused for both the single price and the box price.
    val unit = stringResource(R.string.common_currency_unit)
    val textStyle = MaterialTheme.typography.bodySmall
    val textColor = ImisColors.onSurfaceVariant
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ImisDimens.spacingMd, vertical = ImisDimens.spacing10),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXs),
        ) {
            // The short description is skipped when it is null or blank.
            product.briefDescription.takeIf { !it.isNullOrBlank() }?.let { desc ->
                Text(
                    text = desc,
                    color = textColor,
                    style = textStyle,
                )
            }
            // countInBox counts as absent unless its Int value is positive, so 0 hides the line.
            // The box unit and the count unit each fall back to their own default string when they
            // are null or blank.
            val countInBox = product.countInBox?.takeIf { it.toInt() > 0 }
            if (countInBox != null) {
                val boxUnit = product.boxUnit?.takeIf { it.isNotBlank() }
                    ?: stringResource(R.string.product_list_box_unit_default)
                val countText = countInBox.toInt().toPersianNumberString()
                val countUnit = product.unit?.takeIf { it.isNotBlank() }
                    ?: stringResource(R.string.product_list_count_unit_default)
                Text(
                    text = stringResource(
                        R.string.product_list_count_in_box,
                        boxUnit,
                        countText,
                        countUnit,
                    ),
                    color = textColor,
                    style = textStyle,
                )
            }
            // With finalPrice 0 no single-price line is shown. If a box price also exists, the
            // single price is shown muted inside the unit-price label; otherwise it is shown alone
            // in bold. For example, 2,000 with box price 0 gives one bold line, while 2,000 with
            // box price 24,000 gives a muted unit-price line and then a bold box-price line.
            if (finalPrice > 0) {
                if (product.boxPrice > 0) {
                    Text(
                        text = stringResource(
                            R.string.product_list_unit_price,
                            formatPriceWithUnit(finalPrice, unit),
                        ),
                        color = textColor,
                        style = textStyle,
                    )
                } else {
                    Text(
                        text = formatPriceWithUnit(finalPrice, unit),
                        color = ImisColors.textH1,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The box price line does not depend on finalPrice. With finalPrice 0 and boxPrice
            // 24,000, only this line appears.
            if (product.boxPrice > 0) {
                Text(
                    text = stringResource(
                        R.string.product_list_box_price,
                        formatPriceWithUnit(product.boxPrice, unit),
                    ),
                    color = ImisColors.textH1,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Variety attributes (chips)
// ---------------------------------------------------------------------------

@Composable
private fun VarietyAttributeGroup(
    title: String,
    varieties: List<ProductVariety>,
    selectedAttributeId: Int?,
    selectedValue: String?,
    onSelect: (attributeId: Int, value: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One row per attribute title: an optional 'title:' label, then a horizontally scrolling strip
    // of chips for that title's varieties. Each group scrolls on its own.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ImisDimens.spacing6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank title drops the label, leaving only the chips.
        if (title.isNotBlank()) {
            Text(
                text = "$title:",
                modifier = Modifier.padding(end = ImisDimens.spacingSm),
                color = ImisColors.onSurfaceVariant,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // A chip is selected only when both its attributeId and its value match the state's
            // selection, so equal values under different attributes stay distinct. Chips of
            // unavailable varieties render disabled, and taps go through selectVariety.
            varieties.forEach { variety ->
                val isSelected = selectedAttributeId == variety.attributeId && selectedValue == variety.value
                VarietyChip(
                    text = variety.value,
                    selected = isSelected,
                    enabled = variety.isAvailable,
                    onClick = { selectVariety(onSelect, variety) },
                )
            }
        }
    }
}

/** Picks [variety] through [onSelect] as (attribute id, value). */
internal fun selectVariety(onSelect: (Int, String) -> Unit, variety: ProductVariety) =
    onSelect(variety.attributeId, variety.value)

/**
 * A pill-shaped chip whose colours come from two flags. Selected wins over everything: brand
 * background and border, white text and medium weight. Otherwise an unavailable chip gets fainter
 * grey text and border than an available one. A selected but unavailable chip still looks
 * selected, yet it gets no click handler.
 */
@Composable
private fun VarietyChip(
    text: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val bg = if (selected) ImisColors.brand else Color.Transparent
    val content = if (selected) {
        ImisColors.surfaceWhite
    } else if (!enabled) {
        Color.Gray.copy(alpha = 0.4f)
    } else {
        Color.Gray
    }
    val border = if (selected) {
        ImisColors.brand
    } else if (!enabled) {
        Color.Gray.copy(alpha = 0.3f)
    } else {
        GrayBorder
    }
    // percent = 50 fully rounds the short side, giving a pill at any text length. The same shape
    // is used for clip, background and border so that their edges line up.
    val shape = RoundedCornerShape(percent = 50)
    // clickable is added through then only for enabled chips, so disabled chips show no ripple and
    // ignore taps. Clipping comes first, so the ripple stays inside the pill.
    Box(
        modifier = modifier
            .clip(shape)
            .background(bg, shape)
            .border(
                width = ImisDimens.borderThin,
                color = border,
                shape = shape,
            )
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = ImisDimens.spacing10, vertical = ImisDimens.spacingXs),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = content,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// ---------------------------------------------------------------------------
// Volumetric discount section
// ---------------------------------------------------------------------------

@Composable
private fun VolumetricDiscountSection(
    thresholds: List<VolumetricDiscountThreshold>,
    unit: String,
    modifier: Modifier = Modifier,
) {
    // A card with a title, a divider, an introductory line and then one text line per threshold,
    // in list order.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = ImisDimens.spacingXxs),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ImisDimens.spacingMd, vertical = ImisDimens.spacing10),
        ) {
            Text(
                text = stringResource(R.string.product_volumetric_discount_title),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = ImisDimens.spacingSm))
            Text(
                text = stringResource(R.string.product_volumetric_discount_intro),
                modifier = Modifier.fillMaxWidth(),
                color = ImisColors.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(ImisDimens.spacing6))
            // Each tier fills five placeholders: from, unit, to, unit and discount percent. Every
            // number is passed through formatAsPersianNumber first.
            thresholds.forEach { t ->
                Text(
                    text = stringResource(
                        R.string.product_volumetric_discount_tier,
                        formatAsPersianNumber(t.from),
                        unit,
                        formatAsPersianNumber(t.to),
                        unit,
                        formatAsPersianNumber(t.discountPercent),
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = ImisDimens.spacingXs),
                    color = ImisColors.onSurfaceVariant.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * A string that parses as a Long goes through toPersianNumberString; anything else is returned
 * unchanged, for example a decimal such as 2.5 or a value with a percent sign. Values outside the
 * Long range also fail to parse and pass through exactly as typed.
 */
private fun formatAsPersianNumber(value: String): String {
    val num = value.toLongOrNull() ?: return value
    return num.toPersianNumberString()
}

// ---------------------------------------------------------------------------
// Helpers
// ---------------------------------------------------------------------------

private fun toRelatedCardModel(product: Product): ImisRelatedProductCardModel =
    ImisRelatedProductCardModel(
        product.title,
        product.imageUrl,
        product.price,
        product.finalPrice,
        product.discountPercent,
        product.marketTitle,
        product.existingNumber,
        product.unit,
        product.priceOverride,
        product.briefDescription,
        product.countInBox,
        product.boxPrice,
        product.boxUnit,
    )

/**
 * Single price for display (no discount percentage). When wholesale pricing is on,
 * no variety selected, and box price exists, show box price only.
 */
private fun primaryDisplayPrices(
    state: ProductDetailUiState,
    showWholesale: Boolean,
): Pair<Long, Long> {
    // A missing product counts as box price 0, which always falls through to the regular display
    // prices.
    val boxPrice = state.product?.boxPrice ?: 0L
    // All three conditions are required. For example, with wholesale on, no variety and boxPrice
    // 24,000, the result is (24,000, 24,000), so the original and final price are the same number.
    // Selecting any variety switches back to the state's display prices.
    if (showWholesale &&
        state.selectedVariety == null &&
        boxPrice > 0L
    ) {
        return boxPrice to boxPrice
    }
    // Otherwise the state's displayPrice and displayFinalPrice are returned, in that order, as the
    // original and final price.
    return state.displayPrice to state.displayFinalPrice
}
