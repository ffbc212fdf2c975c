/*
 * Draws the home page from a HomeUiState snapshot and reports every tap as a HomeUiEvent through a
 * single onEvent callback. HomeScreen builds the scaffold, the top bar and the pull-to-refresh
 * box. homeContent turns each server section into one lazy list item, built from the shared pieces
 * HomeRow, Banners, ImageCard and ItemTitle. The public helpers map a tapped model to its event,
 * so every caller sends the same id. No state is kept here apart from the banner pager; cart
 * counts, bookmark overrides and the variant sheet all come from the state.
 */
package co.brivedex.imis.feature.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ErrorView
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.component.ImisCountBadge
import co.brivedex.imis.core.ui.component.ImisMarketListCard
import co.brivedex.imis.core.ui.component.ImisRelatedProductCard
import co.brivedex.imis.core.ui.component.ImisRelatedProductCardModel
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.ImisVariantSelectionSheet
import co.brivedex.imis.core.ui.component.VariantSheetLine
import co.brivedex.imis.feature.home.domain.model.HomeBlogPost
import co.brivedex.imis.feature.home.domain.model.HomeBrand
import co.brivedex.imis.feature.home.domain.model.HomeGift
import co.brivedex.imis.feature.home.domain.model.HomeMarket
import co.brivedex.imis.feature.home.domain.model.HomeProduct
import co.brivedex.imis.feature.home.domain.model.HomeQuickItem
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import co.brivedex.imis.feature.home.presentation.HomeUiEvent
import co.brivedex.imis.feature.home.presentation.HomeUiState
import co.brivedex.imis.feature.home.ui.club.ClubCard

/** The events of a tap on a home item or a section's "see all". */
fun onHomeProductClick(onEvent: (HomeUiEvent) -> Unit, product: HomeProduct) = onEvent(HomeUiEvent.ProductClicked(product.id))

fun openHomeBrand(onEvent: (HomeUiEvent) -> Unit, brand: HomeBrand) = onEvent(HomeUiEvent.BrandClicked(brand.id))

fun openHomeMarket(onEvent: (HomeUiEvent) -> Unit, market: HomeMarket) = onEvent(HomeUiEvent.MarketClicked(market.id))

fun openHomeBlogPost(onEvent: (HomeUiEvent) -> Unit, post: HomeBlogPost) = onEvent(HomeUiEvent.BlogPostClicked(post.id))

/**
 * A blog row's "see all" carries the row's title and category, so the list can be opened with
 * both.
 */
fun openBlogRow(onEvent: (HomeUiEvent) -> Unit, row: RichHomeSection.BlogRow) =
    onEvent(HomeUiEvent.SeeAllBlogPostsClicked(row.title, row.categoryId))

/**
 * Every gift sends the same GiftClicked event, whichever gift was tapped.
 */
@Suppress("UNUSED_PARAMETER")
fun openHomeGift(onEvent: (HomeUiEvent) -> Unit, gift: HomeGift) = onEvent(HomeUiEvent.GiftClicked)

/**
 * Likewise, the gift row's "see all" sends SeeAllGiftsClicked without any detail from the row.
 */
@Suppress("UNUSED_PARAMETER")
fun openGiftRow(onEvent: (HomeUiEvent) -> Unit, row: RichHomeSection.GiftRow) = onEvent(HomeUiEvent.SeeAllGiftsClicked)

/**
 * The item's type is passed as the event's typeTitle unchanged, including when it is null.
 */
fun openQuickItem(onEvent: (HomeUiEvent) -> Unit, item: HomeQuickItem) = onEvent(HomeUiEvent.QuickItemClicked(item.type))

/**
 * The home page: a top bar with search, notifications and the cart (with their counts), then the
 * sections in server order under pull-to-refresh. With no sections and an error, the error with a
 * retry. The variant sheet opens over it for a product with varieties.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(state: HomeUiState, onEvent: (HomeUiEvent) -> Unit, modifier: Modifier = Modifier) {
    // Zero contentWindowInsets keeps the Scaffold from adding system-bar insets, so the padding
    // handed to the content covers only what the top bar occupies.
    Scaffold(
        modifier = modifier,
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.app_name), fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = { onEvent(HomeUiEvent.SearchClicked) }) {
                        // Search, notifications and cart each send their own event; none of them
                        // navigates directly.
                        Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.home_search))
                    }
                    IconButton(onClick = { onEvent(HomeUiEvent.NotificationsClicked) }) {
                        // The badge appears only for a positive count, so a zero or negative count
                        // leaves the bell without a badge.
                        BadgedBox(badge = {
                            if (state.unreadNotificationsCount > 0) ImisCountBadge(state.unreadNotificationsCount)
                        }) {
                            Icon(Icons.Filled.Notifications, contentDescription = stringResource(R.string.home_notifications))
                        }
                    }
                    IconButton(onClick = { onEvent(HomeUiEvent.CartClicked) }) {
                        // cartTotalCount drives this badge in the same way: it is shown only above
                        // zero.
                        BadgedBox(badge = { if (state.cartTotalCount > 0) ImisCountBadge(state.cartTotalCount) }) {
                            Icon(Icons.Filled.ShoppingCart, contentDescription = stringResource(R.string.catalog_cart))
                        }
                    }
                },
            )
        },
        containerColor = ImisColors.surfaceLight,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing || state.isLoadingMore,
            onRefresh = { onEvent(HomeUiEvent.Refresh) },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // Copied to a local val so that the null check below also makes error non-null inside
            // the branch.
            val error = state.errorMessage
            // The error view replaces the list only when there is nothing else to show. With
            // sections already loaded, a failed refresh leaves them on screen and errorMessage is
            // not drawn here. The pull indicator spins during both a refresh and loading more.
            if (state.sections.isEmpty() && error != null) {
                // Retry sends the same Refresh event as a pull.
                ErrorView(message = error, onRetry = { onEvent(HomeUiEvent.Refresh) })
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = ImisDimens.homeSectionBottomPadding),
                ) {
                    homeContent(state, onEvent)
                }
            }
        }
    }
    // Drawn after the Scaffold, so the sheet sits above the page. It stays open as long as
    // variantDialogProduct is non-null; closing it is left to the view model's handling of
    // DismissVariantDialog.
    val product = state.variantDialogProduct
    if (product != null) {
        ImisVariantSelectionSheet(
            title = product.title,
            lines = product.varietyAttributes.map {
                // A variety without its own image falls back to the product's image. The variety
                // id goes to the sheet, whose callbacks return it in the variant events.
                VariantSheetLine(it.id, it.value, it.imageUrl ?: product.imageUrl, it.price, it.finalPrice, it.existingNumber)
            },
            counts = state.variantCounts,
            onDismiss = { onEvent(HomeUiEvent.DismissVariantDialog) },
            onVariantSelected = { onEvent(HomeUiEvent.VariantSelected(it)) },
            onIncrement = { onEvent(HomeUiEvent.IncrementVariant(it)) },
            onDecrement = { onEvent(HomeUiEvent.DecrementVariant(it)) },
            onDelete = { onEvent(HomeUiEvent.DeleteVariant(it)) },
            onProceedToCheckout = { onEvent(HomeUiEvent.ProceedToCheckoutClicked) },
        )
    }
}

/** One list item a section, keyed by the section id. */
fun LazyListScope.homeContent(state: HomeUiState, onEvent: (HomeUiEvent) -> Unit) {
    // Each section's id is its key, so ids must be unique, because LazyColumn rejects duplicate
    // keys. Remembered per-item state, such as a banner pager, follows its section when the order
    // changes. Product cards take their cart count from productCartCounts, which is null when the
    // product has none. Their bookmark comes from bookmarkOverrides before the product's own flag:
    // a product whose flag is false but whose override is true draws as bookmarked. Quick items
    // get no header, categories get a title but no "see all", and the club card reads its profile
    // and stats from state.
    items(state.sections, key = { it.id }) { section ->
        when (section) {
            is RichHomeSection.Banners -> Banners(section, onEvent)
            is RichHomeSection.QuickItems -> HomeRow(null, null, section.items) { item ->
                Column(
                    modifier = Modifier.width(ImisDimens.homeBrandCardWidth).clickable { openQuickItem(onEvent, item) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // No content description is given, because the item's title is drawn right
                    // below the icon.
                    ImisAsyncImage(
                        model = item.icon,
                        contentDescription = null,
                        modifier = Modifier.size(ImisDimens.homeQuickIconCircle).clip(CircleShape)
                            .background(ImisColors.surfaceWhite),
                    )
                    ItemTitle(item.title)
                }
            }
            is RichHomeSection.Categories -> HomeRow(section.title, null, section.items) { category ->
                Column(
                    modifier = Modifier.width(ImisDimens.homeBrandCardWidth)
                        .clip(RoundedCornerShape(ImisDimens.homeCategoryIconCardCorner))
                        .clickable { onEvent(HomeUiEvent.CategoryClicked(category.id, category.title)) }
                        .padding(ImisDimens.homeCategoryIconCardPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Unlike the quick item icons, the category icon is not clipped to a circle.
                    // Instead the whole cell is clipped to rounded corners before clickable, so
                    // the ripple keeps that shape and the padding stays inside it.
                    ImisAsyncImage(category.image, null, Modifier.size(ImisDimens.homeQuickIconCircle))
                    ItemTitle(category.title)
                }
            }
            is RichHomeSection.ProductRow -> HomeRow(
                section.title,
                { onEvent(HomeUiEvent.SeeAllProductsClicked(section.categoryId)) },
                section.items,
            ) { product ->
                ImisRelatedProductCard(
                    model = product.toCardModel(),
                    onClick = { onHomeProductClick(onEvent, product) },
                    width = ImisDimens.homeProductCardWidth,
                    cartCount = state.productCartCounts[product.id],
                    isBookmarked = state.bookmarkOverrides[product.id] ?: product.isBookmarked,
                    onAddToCart = { onEvent(HomeUiEvent.AddToCartClicked(product.id)) },
                    onIncrement = { onEvent(HomeUiEvent.IncrementProductInCart(product.id)) },
                    onDecrement = { onEvent(HomeUiEvent.DecrementProductInCart(product.id)) },
                    onRemove = { onEvent(HomeUiEvent.RemoveProductFromCart(product.id)) },
                    onToggleFavorite = { onEvent(HomeUiEvent.ToggleFavoriteClicked(product.id)) },
                )
            }
            is RichHomeSection.MarketRow -> HomeRow(section.title, { onEvent(HomeUiEvent.SeeAllMarketsClicked) }, section.items) { market ->
                ImisMarketListCard(
                    title = market.title,
                    logoUrl = market.logo,
                    imageUrl = market.image,
                    address = market.address,
                    productsCount = null,
                    rating = market.rating,
                    onClick = { openHomeMarket(onEvent, market) },
                    modifier = Modifier.width(ImisDimens.homeMarketCardWidth),
                )
            }
            is RichHomeSection.BrandRow -> HomeRow(section.title, { onEvent(HomeUiEvent.SeeAllBrandsClicked) }, section.items) { brand ->
                ImageCard(brand.logo, brand.title, ImisDimens.homeBrandCardWidth) { openHomeBrand(onEvent, brand) }
            }
            is RichHomeSection.BlogRow -> HomeRow(section.title, { openBlogRow(onEvent, section) }, section.items) { post ->
                ImageCard(post.image, post.title, ImisDimens.homeBlogCardWidth) { openHomeBlogPost(onEvent, post) }
            }
            is RichHomeSection.GiftRow -> HomeRow(section.title, { openGiftRow(onEvent, section) }, section.items) { gift ->
                ImageCard(gift.image, gift.title, ImisDimens.homeProductCardWidth) { openHomeGift(onEvent, gift) }
            }
            is RichHomeSection.Club -> ClubCard(state.clubProfile, state.clubStats, onEvent)
        }
    }
}

/** A section: its title with "see all" when [onSeeAll] is given, then its items in a row. */
@Composable
private fun <T> HomeRow(title: String?, onSeeAll: (() -> Unit)?, items: List<T>, item: @Composable (T) -> Unit) {
    // Every section starts with the same top gap, so rows without a header are spaced like the
    // others.
    Column(modifier = Modifier.padding(top = ImisDimens.homeSectionTopPadding)) {
        // The header is left out only when there is neither a title nor a "see all" action; quick
        // items pass both as null.
        if (title != null || onSeeAll != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.spacingMd),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null title becomes empty text that still takes weight 1, which pushes any "see
                // all" button to the end of the row.
                Text(
                    text = title.orEmpty(),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                if (onSeeAll != null) TextButton(onClick = onSeeAll) { Text(stringResource(R.string.home_see_all)) }
            }
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = ImisDimens.spacingMd, vertical = ImisDimens.homeSectionRowGap),
            horizontalArrangement = Arrangement.spacedBy(ImisDimens.homeSectionRowGap),
        ) {
            // Items are not keyed, so cells are matched by position when the list changes.
            items(items) { item(it) }
        }
    }
}

@Composable
private fun Banners(section: RichHomeSection.Banners, onEvent: (HomeUiEvent) -> Unit) {
    // The pager is remembered per list item. Its page count is read from the lambda, so a change
    // in the number of banners is picked up.
    val pager = rememberPagerState { section.items.size }
    Column(
        modifier = Modifier.padding(top = ImisDimens.homeBannerPaddingTop, bottom = ImisDimens.homeBannerPaddingBottom),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Side content padding lets the neighbouring banners show at the edges, and the page index
        // selects which banner to draw.
        HorizontalPager(state = pager, contentPadding = PaddingValues(horizontal = ImisDimens.spacingMd)) { page ->
            val banner = section.items[page]
            // An aspect ratio of 2 makes each banner half as tall as it is wide; for example, 328
            // dp wide gives 164 dp tall. Clip comes before clickable, so the ripple keeps the
            // rounded corners.
            ImisAsyncImage(
                model = banner.image,
                contentDescription = banner.title,
                modifier = Modifier.fillMaxWidth().aspectRatio(2f)
                    .clip(RoundedCornerShape(ImisDimens.homeBannerCorner))
                    .clickable { onEvent(HomeUiEvent.BannerTapped(banner.id)) },
            )
        }
        Row(
            modifier = Modifier.padding(top = ImisDimens.spacingXs),
            horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
        ) {
            // One dot per banner. Reading pager.currentPage here recomposes the row as the user
            // swipes, so the active dot follows the page.
            repeat(section.items.size) { index ->
                val active = index == pager.currentPage
                // The active dot is larger and drawn in the brand colour; the others are smaller
                // and grey.
                Box(
                    Modifier.size(if (active) ImisDimens.homeBannerDotActive else ImisDimens.homeBannerDotInactive)
                        .clip(CircleShape)
                        .background(if (active) ImisColors.brand else ImisColors.stateGreyDisabled),
                )
            }
        }
    }
}

@Composable
private fun ImageCard(image: String?, title: String, width: Dp, onClick: () -> Unit) {
    // Card's onClick makes the whole card a single tap target.
    Card(onClick = onClick, modifier = Modifier.width(width), shape = RoundedCornerShape(ImisDimens.radiusMd)) {
        // The image fills the card's width at a fixed height, so brands, posts and gifts line up
        // whatever the shape of their images. The title doubles as the content description.
        ImisAsyncImage(image, title, Modifier.fillMaxWidth().height(ImisDimens.homeBrandImageHeight))
        ItemTitle(title, Modifier.padding(ImisDimens.spacingXs))
    }
}

@Composable
private fun ItemTitle(text: String, modifier: Modifier = Modifier) {
    // Titles are capped at two lines with an ellipsis, which bounds the height of each cell.
    Text(text, modifier = modifier, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
}

/**
 * Maps a home product onto the shared card model. shopTitle becomes marketTitle; price, final
 * price, discount, stock, price override and box price pass through unchanged; unit, brief
 * description, count in box and box unit are passed as null.
 */
private fun HomeProduct.toCardModel() = ImisRelatedProductCardModel(
    title = title,
    imageUrl = imageUrl,
    price = price,
    finalPrice = finalPrice,
    discountPercent = discountPercent,
    marketTitle = shopTitle,
    existingNumber = existingNumber,
    unit = null,
    priceOverride = priceOverride,
    briefDescription = null,
    countInBox = null,
    boxPrice = boxPrice,
    boxUnit = null,
)
