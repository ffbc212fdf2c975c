/*
 * Merges home-page section data, the session token, app config and the cart summary into one
 * HomeUiState, and turns user events into state edits, cart writes or one-shot navigation effects.
 * Four collectors started in init each update their own slice of the state flow through atomic
 * update calls. refresh only sets and clears loading flags, and fresh content arrives through the
 * sections collector. Products are looked up only in ProductRow sections already in state, so cart
 * and click handlers act on whatever was last rendered. Club profile loading follows both the
 * section list and the token, is cached per token, and is cancelled when the Club section
 * disappears.
 */
package co.brivedex.imis.feature.home.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.domain.ObserveAppConfigUseCase
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.model.product.PriceOverrideNavAction
import co.brivedex.imis.core.model.product.allowsPurchase
import co.brivedex.imis.core.model.product.navAction
import co.brivedex.imis.core.network.config.NetworkConfig
import co.brivedex.imis.core.network.config.webBaseUrl
import co.brivedex.imis.feature.cart.domain.model.CartProductSnapshot
import co.brivedex.imis.feature.cart.domain.usecase.ObserveCartSummaryUseCase
import co.brivedex.imis.feature.cart.domain.usecase.RemoveFromCartUseCase
import co.brivedex.imis.feature.cart.domain.usecase.SetCartItemCountUseCase
import co.brivedex.imis.feature.catalog.domain.usecase.ToggleProductBookmarkUseCase
import co.brivedex.imis.feature.home.domain.model.HomeProduct
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import co.brivedex.imis.feature.home.domain.model.toRichSection
import co.brivedex.imis.feature.home.domain.usecase.ObserveHomeSectionsUseCase
import co.brivedex.imis.feature.home.domain.usecase.RefreshHomePageUseCase
import co.brivedex.imis.feature.profile.domain.usecase.GetProfileUseCase
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Owns the Home feature's presentation state.
 *
 * On construction:
 * 1. Subscribes to [observeHomeSectionsUseCase], parses the sections into typed
 *    [RichHomeSection] values via [toRichSection], and writes the resulting list to [state].
 * 2. Immediately calls [refresh] which triggers the home page fetch.
 *
 * One-shot side effects (navigation, messages) arrive via [effect] and are consumed once.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val observeHomeSectionsUseCase: ObserveHomeSectionsUseCase,
    private val refreshHomePageUseCase: RefreshHomePageUseCase,
    private val toggleProductBookmarkUseCase: ToggleProductBookmarkUseCase,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val observeCartSummaryUseCase: ObserveCartSummaryUseCase,
    private val setCartItemCountUseCase: SetCartItemCountUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    observeAppConfigUseCase: ObserveAppConfigUseCase,
    private val getProfileUseCase: GetProfileUseCase,
    private val json: Json,
    networkConfig: NetworkConfig,
) : ViewModel() {

    /**
     * The initial state carries the web base URL, resolved once from the network config; every
     * other field keeps its HomeUiState default until the collectors below emit.
     */
    private val _state = MutableStateFlow(
        HomeUiState(webBaseUrl = networkConfig.webBaseUrl())
    )
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /**
     * The buffered channel lets event handlers send effects without waiting for the screen, until
     * the buffer fills. Because it is read through receiveAsFlow, each effect reaches a single
     * collector and is not replayed.
     */
    private val _effect = Channel<HomeUiEffect>(Channel.BUFFERED)
    val effect: Flow<HomeUiEffect> = _effect.receiveAsFlow()

    /**
     * Held so that a newer club profile load can cancel one still in flight, which keeps a slower
     * earlier response from overwriting state.
     */
    private var clubProfileJob: Job? = null
    /**
     * Token whose profile was last fetched successfully. loadClubProfile skips the network call
     * when the current token equals it, and it is reset to null when there is no session or no
     * Club section, so the next load fetches again.
     */
    private var clubProfileLoadedForToken: String? = null
    /** Last access token seen from [SessionLocalDataSource.accessToken]; used to detect login/logout. */
    private var lastObservedAccessToken: String? = null

    init {
        viewModelScope.launch {
            // Sections are sorted by their order field before parsing. Any section that
            // toRichSection cannot turn into a typed value yields null and is dropped by
            // mapNotNull.
            observeHomeSectionsUseCase()
                .collect { sections ->
                    val rich = sections
                        .sortedBy { it.order }
                        .mapNotNull { it.toRichSection(json) }
                        .toImmutableList()
                    // Clearing isRefreshing here as well as in refresh lets the spinner stop as
                    // soon as new content lands.
                    _state.update { it.copy(sections = rich, isRefreshing = false) }
                    // Re-run on every emission because new content may add or remove the Club
                    // section.
                    syncClubProfileForSections(rich)
                }
        }

        viewModelScope.launch {
            // distinctUntilChanged keeps a repeated identical token from re-running the refresh
            // and profile sync.
            sessionLocalDataSource.accessToken.distinctUntilChanged().collect { token ->
                val last = lastObservedAccessToken
                // Refreshes only when blankness flips, that is on login or logout. With last ""
                // and token "abc", true differs from false and a refresh runs; going from "abc" to
                // "xyz" compares false with false and does not. On the first emission last is
                // null, so this does not duplicate the refresh started at the end of init.
                if (last != null && last.isBlank() != token.isNullOrBlank()) {
                    refresh(initial = false)
                }
                // Stored as an empty string rather than null so that every later emission passes
                // the null check above.
                lastObservedAccessToken = token.orEmpty()
                // Uses the sections already in state, so a token change loads or clears the club
                // profile without waiting for new sections.
                syncClubProfileForSections(_state.value.sections)
            }
        }

        viewModelScope.launch {
            // A null config resets the club stats and the unread count to zero rather than keeping
            // older values.
            observeAppConfigUseCase().collect { config ->
                _state.update {
                    it.copy(
                        clubStats = HomeClubStats(
                            totalCredit = config?.totalCredit ?: 0.0,
                            availableGiftsCount = config?.availableGiftsCount ?: 0,
                            orderCount = config?.orderCount ?: 0,
                        ),
                        unreadNotificationsCount = config?.unreadNotificationsCount ?: 0,
                    )
                }
            }
        }

        viewModelScope.launch {
            // Product card counts come only from this summary, so the increment and decrement
            // handlers read counts that reflect the last persisted cart.
            observeCartSummaryUseCase().collect { summary ->
                _state.update {
                    it.copy(
                        cartTotalCount = summary.totalCount,
                        productCartCounts = summary.productCounts.toImmutableMap(),
                    )
                }
            }
        }

        // Runs after all collectors are launched. Passing initial as true sets isRefreshing rather
        // than isLoadingMore.
        refresh(initial = true)
    }

    /**
     * Handlers that only edit state run synchronously. Handlers that send effects or call suspend
     * use cases launch in viewModelScope.
     */
    fun onEvent(event: HomeUiEvent) {
        when (event) {
            is HomeUiEvent.Refresh -> refresh(initial = false)
            is HomeUiEvent.ProductClicked -> viewModelScope.launch {
                val product = findProductInSections(event.productId)
                // A product missing from the current sections gives a null price override, and
                // navAction on that value picks the route. The OpenProduct branch navigates with
                // the event's id.
                when (val nav = product?.priceOverride.navAction()) {
                    PriceOverrideNavAction.OpenContactUs ->
                        _effect.send(HomeUiEffect.NavigateToContactUs)
                    is PriceOverrideNavAction.OpenExternalUrl ->
                        _effect.send(HomeUiEffect.OpenUrl(nav.url))
                    PriceOverrideNavAction.OpenProduct ->
                        _effect.send(HomeUiEffect.NavigateToProduct(event.productId))
                }
            }
            is HomeUiEvent.MarketClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToMarket(event.marketId))
            }
            is HomeUiEvent.BlogPostClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToBlogPost(event.postId))
            }
            is HomeUiEvent.CategoryClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToCategory(event.categoryId, event.title))
            }
            is HomeUiEvent.BannerTapped -> viewModelScope.launch {
                handleBannerTapped(event)
            }
            is HomeUiEvent.SeeAllProductsClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToProductList(categoryId = event.categoryId))
            }
            is HomeUiEvent.SeeAllMarketsClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToMarketList)
            }
            is HomeUiEvent.SearchClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToSearch)
            }
            is HomeUiEvent.CartClicked -> viewModelScope.launch {
                navigateToCartOrLogin()
            }
            is HomeUiEvent.ProceedToCheckoutClicked -> viewModelScope.launch {
                // The selected variants are read from the dialog state and written to the cart
                // before the dialog is cleared. Nothing is persisted when no variant was selected.
                val product = _state.value.variantDialogProduct
                val counts  = _state.value.variantCounts
                if (product != null && counts.isNotEmpty()) {
                    persistVariantsToCart(product, counts)
                }
                // The dialog closes whether or not anything was saved, and the session check then
                // picks either the cart or login.
                _state.update { it.copy(variantDialogProduct = null, variantCounts = persistentMapOf()) }
                navigateToCartOrLogin()
            }
            HomeUiEvent.NotificationsClicked -> viewModelScope.launch {
                navigateToNotificationsOrLogin()
            }
            is HomeUiEvent.BrandClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToProductList(brandId = event.brandId))
            }
            is HomeUiEvent.QuickItemClicked -> viewModelScope.launch {
                navigateQuickAccess(event.typeTitle)
            }
            is HomeUiEvent.SeeAllBrandsClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToBrands)
            }
            is HomeUiEvent.SeeAllBlogPostsClicked -> viewModelScope.launch {
                _effect.send(
                    HomeUiEffect.NavigateToBlogList(
                        sectionTitle = event.sectionTitle,
                        categoryId = event.categoryId,
                    ),
                )
            }
            is HomeUiEvent.SeeAllGiftsClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToGifts)
            }
            is HomeUiEvent.GiftClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToGifts)
            }
            is HomeUiEvent.ClubEditProfileClicked -> viewModelScope.launch {
                navigateToEditProfileOrLogin()
            }
            is HomeUiEvent.ClubLoginClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToLogin)
            }
            is HomeUiEvent.ClubScanBarcodeClicked -> viewModelScope.launch {
                navigateToClubScannerOrLogin()
            }
            is HomeUiEvent.ClubOrdersClicked -> viewModelScope.launch {
                _effect.send(HomeUiEffect.NavigateToOrders)
            }
            is HomeUiEvent.AddToCartClicked -> {
                // When the product is in no ProductRow section, the user is sent to its detail
                // page instead, and return leaves onEvent without any state change.
                val product = findProductInSections(event.productId) ?: run {
                    viewModelScope.launch {
                        _effect.send(HomeUiEffect.NavigateToProduct(event.productId))
                    }
                    return
                }
                // A product whose price override blocks purchase at its final price is ignored
                // without any message.
                if (!product.priceOverride.allowsPurchase(product.finalPrice)) return
                // A product without variety attributes goes straight into the cart with count 1.
                // Otherwise the variant dialog opens with an empty selection.
                if (product.varietyAttributes.isEmpty()) {
                    viewModelScope.launch { upsertCart(product, 1) }
                } else {
                    _state.update {
                        it.copy(variantDialogProduct = product, variantCounts = persistentMapOf())
                    }
                }
            }
            is HomeUiEvent.IncrementProductInCart -> viewModelScope.launch {
                val product = findProductInSections(event.productId) ?: return@launch
                if (!product.priceOverride.allowsPurchase(product.finalPrice)) return@launch
                val current = _state.value.productCartCounts[event.productId] ?: 0
                // A stock of zero or less counts as unlimited. With stock 3 and a current count of
                // 3, the next count of 4 is clamped to 3, so the cart write repeats the same
                // count.
                val maxStock = product.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
                upsertCart(product, (current + 1).coerceAtMost(maxStock))
            }
            is HomeUiEvent.DecrementProductInCart -> viewModelScope.launch {
                val product = findProductInSections(event.productId) ?: return@launch
                // With no cart entry there is nothing to decrement. At count 1 this branch leaves
                // the item in place; only RemoveProductFromCart removes it.
                val current = _state.value.productCartCounts[event.productId] ?: return@launch
                if (current > 1) upsertCart(product, current - 1)
            }
            is HomeUiEvent.RemoveProductFromCart -> viewModelScope.launch {
                removeFromCartUseCase(event.productId)
            }
            is HomeUiEvent.DismissVariantDialog -> _state.update {
                it.copy(variantDialogProduct = null, variantCounts = persistentMapOf())
            }
            is HomeUiEvent.VariantSelected -> {
                _state.update {
                    // Selecting a variant sets its count to 1, even if it was already chosen with
                    // a higher count.
                    it.copy(variantCounts = (it.variantCounts + (event.varietyId to 1)).toImmutableMap())
                }
            }
            is HomeUiEvent.IncrementVariant -> _state.update { s ->
                val product = s.variantDialogProduct ?: return@update s
                // A variety id not found among the product's attributes has no stock limit.
                val max = product.varietyAttributes.find { it.id == event.varietyId }?.existingNumber
                    ?: Int.MAX_VALUE
                // With current 2 and stock 5 the result is 3; with current 5 and stock 5 it stays
                // 5. An unselected variant starts at 1, and coerceAtLeast keeps the result at 1 or
                // more even when stock is zero.
                val next = ((s.variantCounts[event.varietyId] ?: 0) + 1).coerceAtMost(max).coerceAtLeast(1)
                s.copy(variantCounts = (s.variantCounts + (event.varietyId to next)).toImmutableMap())
            }
            is HomeUiEvent.DecrementVariant -> _state.update { s ->
                val next = s.variantCounts[event.varietyId]?.minus(1) ?: return@update s
                // A decrement never goes below 1 and never adds a variant that was not selected.
                // Only DeleteVariant drops a variant from the selection.
                if (next >= 1) s.copy(variantCounts = (s.variantCounts + (event.varietyId to next)).toImmutableMap())
                else s
            }
            is HomeUiEvent.DeleteVariant -> _state.update {
                it.copy(variantCounts = (it.variantCounts - event.varietyId).toImmutableMap())
            }
            is HomeUiEvent.ToggleFavoriteClicked -> viewModelScope.launch {
                // Bookmarking needs a session. Without a non-blank token the user is sent to login
                // and the use case is not called.
                val token = sessionLocalDataSource.currentAccessToken()
                if (token.isNullOrBlank()) {
                    _effect.send(HomeUiEffect.NavigateToLogin)
                    return@launch
                }
                when (val result = toggleProductBookmarkUseCase(event.productId)) {
                    is AppResult.Success -> {
                        val isBookmarked = result.data.isBookmarked
                        // The result is kept as a per-product override so that cards show the new
                        // bookmark state before section data reloads. A successful refresh clears
                        // these overrides.
                        _state.update { it.copy(
                            bookmarkOverrides = (it.bookmarkOverrides + (event.productId to isBookmarked)).toImmutableMap()
                        ) }
                        _effect.send(
                            HomeUiEffect.ShowMessage(
                                if (isBookmarked) R.string.fav_added
                                else R.string.fav_removed
                            )
                        )
                    }
                    is AppResult.Failure -> {
                        // On failure the overrides stay unchanged and the error text is shown,
                        // which is empty when the error has no message.
                        _effect.send(HomeUiEffect.ShowError(result.error.message.orEmpty()))
                    }
                }
            }
            HomeUiEvent.DismissError -> _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun loadClubProfile() {
        // Cancelling first ensures that only the most recently launched load can write the
        // profile.
        clubProfileJob?.cancel()
        clubProfileJob = viewModelScope.launch {
            val token = sessionLocalDataSource.currentAccessToken()
            // With no session the profile returns to the default HomeClubProfile and the cache is
            // cleared, so a later login fetches fresh data.
            if (token.isNullOrBlank()) {
                clubProfileLoadedForToken = null
                _state.update { it.copy(clubProfile = HomeClubProfile()) }
                return@launch
            }
            // The profile for this token is already in state, so no call is made.
            if (token == clubProfileLoadedForToken) return@launch

            when (val result = getProfileUseCase()) {
                is AppResult.Success -> {
                    clubProfileLoadedForToken = token
                    val user = result.data
                    // First and last name are joined with a space and trimmed. Two blank names
                    // give " ", which trims to "", so ifBlank falls back to the mobile number.
                    val label = listOf(user.firstName, user.lastName)
                        .joinToString(" ")
                        .trim()
                        .ifBlank { user.mobile }
                    _state.update {
                        it.copy(
                            clubProfile = HomeClubProfile(
                                isLoggedIn = true,
                                displayName = label,
                                avatarUrl = user.imageUrl,
                            ),
                        )
                    }
                }
                is AppResult.Failure -> {
                    // On failure the user still shows as logged in, without a name or avatar. The
                    // token is not cached, so the next sync retries.
                    _state.update {
                        it.copy(clubProfile = HomeClubProfile(isLoggedIn = true))
                    }
                }
            }
        }
    }

    /**
     * Scans only ProductRow sections in their current order and returns the first item with a
     * matching id, or null when no section holds it.
     */
    private fun findProductInSections(productId: Int): HomeProduct? =
        _state.value.sections
            .filterIsInstance<RichHomeSection.ProductRow>()
            .flatMap { it.items }
            .find { it.id == productId }

    /**
     * Variant products are sent to the backend one at a time; the variety id's
     * upper 16 bits are passed as the variety attribute id.
     */
    private suspend fun persistVariantsToCart(
        product: HomeProduct,
        variantCounts: Map<Int, Int>,
    ) {
        // Each selected variant is written with its own call. Entries with a count of 0 or less,
        // and ids absent from the product's variety attributes, are skipped.
        for ((varietyId, count) in variantCounts) {
            if (count <= 0) continue
            val variety = product.varietyAttributes.firstOrNull { it.id == varietyId } ?: continue
            val maxStock = variety.existingNumber.takeIf { it > 0 } ?: Int.MAX_VALUE
            // For example, a varietyId of 196613 shifted right by 16 gives 3. The snapshot uses
            // the variety image when there is one and the product image otherwise, and the
            // discount is floored at zero.
            setCartItemCountUseCase(
                product.id,
                count,
                varietyId shr 16,
                variety.value,
                maxStock,
                CartProductSnapshot(
                    title           = product.title,
                    imageUrl        = variety.imageUrl ?: product.imageUrl,
                    price           = variety.price,
                    finalPrice      = variety.finalPrice,
                    discount        = (variety.price - variety.finalPrice).coerceAtLeast(0),
                    discountPercent = variety.discountPercent,
                    marketTitle     = product.shopTitle,
                    boxPrice        = product.boxPrice,
                ),
            )
        }
    }

    /**
     * Loading flags are set before the call. On success both flags and all bookmark overrides are
     * cleared, while the content itself arrives through the sections collector.
     */
    private fun refresh(initial: Boolean) {
        viewModelScope.launch {
            _state.update {
                if (initial) it.copy(isRefreshing = true, errorMessage = null)
                else it.copy(isLoadingMore = true, errorMessage = null)
            }
            when (val result = refreshHomePageUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(isRefreshing = false, isLoadingMore = false, bookmarkOverrides = persistentMapOf())
                }
                is AppResult.Failure -> {
                    val message = result.error.message
                    // The message is both stored in state for inline display and sent once as an
                    // error effect.
                    _state.update { it.copy(isRefreshing = false, isLoadingMore = false, errorMessage = message) }
                    _effect.send(HomeUiEffect.ShowError(message.orEmpty()))
                }
            }
        }
    }

    private fun syncClubProfileForSections(rich: List<RichHomeSection>) {
        // The club profile is loaded only while a Club section is present. Otherwise any load in
        // progress is cancelled, the token cache is cleared and the profile is reset.
        if (rich.any { it is RichHomeSection.Club }) {
            loadClubProfile()
        } else {
            clubProfileJob?.cancel()
            clubProfileLoadedForToken = null
            // The equality check avoids emitting a new state when the profile is already the
            // default.
            if (_state.value.clubProfile != HomeClubProfile()) {
                _state.update { it.copy(clubProfile = HomeClubProfile()) }
            }
        }
    }

    /**
     * The discount is price minus final price, floored at zero: price 100 with final 80 gives 20,
     * and final 120 gives 0.
     */
    private fun HomeProduct.toCartSnapshot() = CartProductSnapshot(
        title           = title,
        imageUrl        = imageUrl,
        price           = price,
        finalPrice      = finalPrice,
        discount        = (price - finalPrice).coerceAtLeast(0),
        discountPercent = discountPercent,
        marketTitle     = shopTitle,
        boxPrice        = boxPrice,
    )

    private suspend fun upsertCart(product: HomeProduct, count: Int) {
        // Simple products pass no variety values. A stock of zero or less becomes Int.MAX_VALUE as
        // the cap.
        setCartItemCountUseCase(
            productId       = product.id,
            count           = count,
            maxCount        = if (product.existingNumber > 0) product.existingNumber else Int.MAX_VALUE,
            snapshot        = product.toCartSnapshot(),
        )
    }

    private suspend fun handleBannerTapped(event: HomeUiEvent.BannerTapped) {
        _effect.send(HomeUiEffect.NavigateToBanner(event.bannerId))
    }

    private suspend fun navigateQuickAccess(rawType: String?) {
        // Matching ignores case. A null type returns at once, a type not listed does nothing, and
        // several aliases lead to the same destination.
        when (rawType?.lowercase() ?: return) {
            "support" -> _effect.send(HomeUiEffect.NavigateToSupport)
            "favorites", "favorite", "favorite_market" ->
                _effect.send(HomeUiEffect.NavigateToFavorites)
            "product_category", "categories" ->
                _effect.send(HomeUiEffect.NavigateToCategories)
            "basket", "cart" -> navigateToCartOrLogin()
            "brand", "brands" -> _effect.send(HomeUiEffect.NavigateToBrands)
            "address", "addresses" -> _effect.send(HomeUiEffect.NavigateToAddresses)
            "map", "marketslocation" -> _effect.send(HomeUiEffect.NavigateToMarketsLocation)
            "orders" -> _effect.send(HomeUiEffect.NavigateToOrders)
            "search" -> _effect.send(HomeUiEffect.NavigateToSearch)
            "survey" -> _effect.send(HomeUiEffect.NavigateToSurvey)
            "wallet" -> _effect.send(HomeUiEffect.NavigateToWallet)
            "profile" -> _effect.send(HomeUiEffect.NavigateToEditProfile)
            "blog" -> _effect.send(HomeUiEffect.NavigateToBlogList(sectionTitle = null))
            "gifts", "gift" -> _effect.send(HomeUiEffect.NavigateToGifts)
            "rules", "rule" -> _effect.send(HomeUiEffect.NavigateToRules)
            "about", "about_us" -> _effect.send(HomeUiEffect.NavigateToAbout)
            "contact_us" -> _effect.send(HomeUiEffect.NavigateToContactUs)
            "introducing_friends" -> _effect.send(HomeUiEffect.NavigateToIntroduce)
            "notifications", "announcements" -> navigateToNotificationsOrLogin()
            "markets", "special_markets" -> _effect.send(HomeUiEffect.NavigateToMarketList)
        }
    }

    private suspend fun navigateToCartOrLogin() {
        // The cart needs a session, so a null or blank token routes to login instead.
        val token = sessionLocalDataSource.currentAccessToken()
        if (token.isNullOrBlank()) {
            _effect.send(HomeUiEffect.NavigateToLogin)
        } else {
            _effect.send(HomeUiEffect.NavigateToCart)
        }
    }

    /** Club barcode scanner requires a session. */
    private suspend fun navigateToClubScannerOrLogin() {
        val token = sessionLocalDataSource.currentAccessToken()
        if (token.isNullOrBlank()) {
            _effect.send(HomeUiEffect.NavigateToLogin)
        } else {
            _effect.send(HomeUiEffect.NavigateToClubBarcodeScanner)
        }
    }

    /** Edit profile is only available to authenticated users. */
    private suspend fun navigateToEditProfileOrLogin() {
        val token = sessionLocalDataSource.currentAccessToken()
        if (token.isNullOrBlank()) {
            _effect.send(HomeUiEffect.NavigateToLogin)
        } else {
            _effect.send(HomeUiEffect.NavigateToEditProfile)
        }
    }

    /** Notifications screen is only available to authenticated users. */
    private suspend fun navigateToNotificationsOrLogin() {
        val token = sessionLocalDataSource.currentAccessToken()
        if (token.isNullOrBlank()) {
            _effect.send(HomeUiEffect.NavigateToLogin)
        } else {
            _effect.send(HomeUiEffect.NavigateToNotifications)
        }
    }
}
