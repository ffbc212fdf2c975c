/*
 * Hosts the app's root screen: it collects the view model's tab list, cart count, login-sheet flag
 * and feature flags, then watches the current back stack entry to decide whether the bottom bar is
 * shown. The visibility and tab-selection rules come from the private String extensions below,
 * which work on route prefixes and on whether "categories" is on the back stack. The Scaffold puts
 * the bar, the snackbar host and the navigation host together, and the flags reach screens as
 * composition locals. Tab clicks, selection and navigation use each tab's route, while icons and
 * titles are chosen from its type.
 */
package co.brivedex.imis.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import co.brivedex.imis.core.config.domain.BottomTab
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.core.ui.component.ImisConfirmBottomSheet
import co.brivedex.imis.core.ui.component.ImisCountBadge
import co.brivedex.imis.core.ui.component.LocalFavoritesEnabled
import co.brivedex.imis.core.ui.component.LocalNeshanEnabled
import co.brivedex.imis.core.ui.component.LocalShowProductMarketTitle
import co.brivedex.imis.core.ui.component.LocalWholesalePricing
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.R as AppR

/** Route prefixes on which the bottom bar is never shown. */
private val routesWithoutBottomBar = setOf(
    "checkout",
    "payment",
    "product/",
    "order/",
    "market/",
    "survey/",
    "support/chat",
    "support/faqs",
    "about",
    "rules",
    "contact",
)

/**
 * Root application shell: bottom navigation, snackbars, shared capabilities, and [ImisNavHost].
 */
@Composable
fun MainShell(
    navController: NavHostController,
    neshanApiKey: String,
    modifier: Modifier = Modifier,
    startDestination: String = "home",
    viewModel: MainShellViewModel = hiltViewModel(),
) {
    // The tab list drives both the bar's items and the set of main-tab routes, so an empty list
    // keeps the bar hidden everywhere.
    val tabs by viewModel.bottomTabs.collectAsStateWithLifecycle()
    val cartCount by viewModel.cartCount.collectAsStateWithLifecycle()
    val showLoginSheet by viewModel.showLoginSheet.collectAsStateWithLifecycle()
    val favoritesEnabled by viewModel.favoritesEnabled.collectAsStateWithLifecycle()
    val wholesalePricingEnabled by viewModel.wholesalePricingEnabled.collectAsStateWithLifecycle()
    val showProductMarketTitle by viewModel.showProductMarketTitle.collectAsStateWithLifecycle()
    val neshanEnabled = viewModel.neshanEnabled
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Before any destination exists this is an empty string, which matches no tab, no hidden
    // prefix and no browse rule, so the bar stays hidden.
    val currentRoute = backStackEntry?.destination?.route.orEmpty()
    val mainTabRoutes = tabs.map { it.route }.toSet()
    // Exact matching only, so a route such as "blog?title=x" does not count as being on a main
    // tab.
    val isOnMainTab = mainTabRoutes.contains(currentRoute)
    // Any main tab route in the current destination's hierarchy keeps the bar visible.
    val isInMainTabHierarchy =
        backStackEntry?.destination?.hierarchy?.any { mainTabRoutes.contains(it.route) } == true
    // The hide-prefix check overrides the other cases. For example, "product/12" is always hidden,
    // "categories/5" is shown, and "products?category=3" is shown only when a "categories" entry
    // is on the back stack.
    val showBottomBar = mainTabRoutes.isNotEmpty() && !currentRoute.shouldHideBottomBar() &&
        (isInMainTabHierarchy || currentRoute.isInCategoriesBrowse(navController) || currentRoute.isBlogListRoute())

    LaunchedEffect(currentRoute, showLoginSheet, isOnMainTab) {
        if (showLoginSheet && (isOnMainTab || currentRoute == "auth/login")) {
            viewModel.dismissLoginSheet()
        }
    }

    // The host state is remembered so it survives recomposition, and the controller built on it is
    // handed to screens through LocalImisSnackbar.
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarController = rememberImisSnackbarController(snackbarHostState)

    // Only the status-bar inset is passed to content. The navigation-bar inset is added by hand to
    // the snackbar host and the content only when the bar is hidden, because the visible
    // NavigationBar already covers that area.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = {
            BottomNavigationBar(
                showBottomBar = showBottomBar,
                navController = navController,
                tabs = tabs,
                cartCount = cartCount,
                currentRoute = currentRoute,
                backStackEntry = backStackEntry,
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = if (!showBottomBar) Modifier.navigationBarsPadding() else Modifier,
            )
        },
        contentWindowInsets = WindowInsets.statusBars,
    ) { innerPadding ->
        CompositionLocalProvider(
            LocalImisSnackbar provides snackbarController,
            LocalFavoritesEnabled provides favoritesEnabled,
            LocalNeshanEnabled provides neshanEnabled,
            LocalWholesalePricing provides wholesalePricingEnabled,
            LocalShowProductMarketTitle provides showProductMarketTitle,
        ) {
            // The composition locals wrap only the navigation host, so the bottom bar and the
            // login sheet do not read them.
            NavHostScaffold(
                navController = navController,
                neshanApiKey = neshanApiKey,
                startDestination = startDestination,
                innerPadding = innerPadding,
                showBottomBar = showBottomBar,
            )
        }
    }

    // The sheet is drawn outside the Scaffold and only where the effect above would not dismiss
    // it.
    if (showLoginSheet && !isOnMainTab && currentRoute != "auth/login") {
        ImisConfirmBottomSheet(
            title = stringResource(R.string.session_login_required_title),
            message = stringResource(R.string.auth_login_required),
            confirmText = stringResource(R.string.profile_login),
            dismissText = stringResource(R.string.common_close),
            onConfirm = {
                viewModel.dismissLoginSheet()
                navController.navigate("auth/login") {
                    // Keeps a second login screen from being stacked if one is already on top.
                    launchSingleTop = true
                }
            },
            onDismiss = viewModel::dismissLoginSheet,
        )
    }
}

@Composable
private fun BottomNavigationBar(
    showBottomBar: Boolean,
    navController: NavHostController,
    tabs: List<BottomTab>,
    cartCount: Int,
    currentRoute: String,
    backStackEntry: NavBackStackEntry?,
) {
    // Both checks are kept so the bar also stays empty if it is called with tabs but no visibility
    // flag.
    if (!showBottomBar || tabs.isEmpty()) return

    NavigationBar(containerColor = ImisColors.surfaceWhite) {
        tabs.forEach { tab ->
            val tabTitle = localizedTitle(tab)
            // The categories tab stays selected through the whole browse flow, including product
            // lists and details reached from it. Blog matches its query-carrying list route, and
            // other tabs match when their route appears in the destination hierarchy.
            val selected = when (tab.route) {
                "categories" -> currentRoute.isCategoriesTabActive(navController)
                "blog" -> currentRoute.isBlogListRoute()
                else -> backStackEntry?.destination?.hierarchy?.any { it.route == tab.route } == true
            }
            val colors = NavigationBarItemDefaults.colors(
                selectedIconColor = ImisColors.brand,
                selectedTextColor = ImisColors.brand,
                indicatorColor = ImisColors.surfaceWhite,
                unselectedIconColor = ImisColors.onSurfaceVariant,
                unselectedTextColor = ImisColors.onSurfaceVariant,
            )
            NavigationBarItem(
                selected = selected,
                onClick = {
                    val categoriesActive =
                        tab.route == "categories" && selected
                    when {
                        // Tapping the already-selected categories tab returns to the categories
                        // root instead of navigating again.
                        categoriesActive -> navController.resetToCategoriesRoot()
                        else -> {
                            val targetRoute =
                                if (tab.route == "blog") {
                                    // The blog list route carries the tab's title, so selection
                                    // has to match "blog?" prefixes rather than the bare tab
                                    // route.
                                    AppRoutes.blogList(tabTitle)
                                } else {
                                    tab.route
                                }
                            navController.navigate(targetRoute) {
                                // Pops back to the graph's start destination while saving state,
                                // then restores any saved state for the target, so each tab keeps
                                // its own back stack across switches.
                                popUpTo(navController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    }
                },
                icon = {
                    TabItemContent(tab = tab, cartCount = cartCount, title = tabTitle)
                },
                label = {
                    Text(text = tabTitle, style = MaterialTheme.typography.labelSmall)
                },
                colors = colors,
            )
        }
    }
}

@Composable
private fun NavHostScaffold(
    navController: NavHostController,
    neshanApiKey: String,
    startDestination: String,
    innerPadding: PaddingValues,
    showBottomBar: Boolean,
) {
    // Applies the Scaffold padding, plus the navigation-bar inset when no bar covers it.
    Box(
        modifier = Modifier
            .padding(innerPadding)
            .then(if (!showBottomBar) Modifier.navigationBarsPadding() else Modifier),
    ) {
        ImisNavHost(
            navController = navController,
            neshanApiKey = neshanApiKey,
            startDestination = startDestination,
        )
    }
}

/**
 * Matches "categories" exactly or any route below "categories/", but not other words that start
 * with "categories".
 */
private fun String.isCategoryRootOrDetailRoute(): Boolean =
    this == "categories" || startsWith("categories/")

/**
 * Plain prefix check, so "products?category=3" matches while "product/12" does not.
 */
private fun String.isProductListRoute(): Boolean = startsWith("products")

/** Product details opened from the categories flow keep the categories tab selected. */
private fun String.isCategoriesTabActive(navController: NavHostController): Boolean = when {
    isInCategoriesBrowse(navController) -> true
    // A product detail counts as part of categories only when a "categories" entry exists on the
    // back stack.
    startsWith("product/") -> navController.isRouteOnBackStack("categories")
    else -> false
}

/**
 * Covers the bare list route and the one with query arguments built through AppRoutes.blogList.
 */
private fun String.isBlogListRoute(): Boolean =
    this == "blog" || startsWith("blog?")

/**
 * Product lists count as category browsing only when they were reached with "categories" on the
 * back stack. Otherwise, for example from search, the categories tab is not marked.
 */
private fun String.isInCategoriesBrowse(navController: NavHostController): Boolean = when {
    isCategoryRootOrDetailRoute() -> true
    isProductListRoute() -> navController.isRouteOnBackStack("categories")
    else -> false
}

/**
 * getBackStackEntry throws when no entry has that route, and runCatching turns that case into
 * false.
 */
private fun NavHostController.isRouteOnBackStack(route: String): Boolean =
    runCatching { getBackStackEntry(route) }.isSuccess

/**
 * Prefix matching: "product/" hides details but not "products…" lists, and "support/chat" also
 * hides any route that extends it.
 */
private fun String.shouldHideBottomBar(): Boolean =
    routesWithoutBottomBar.any { hiddenRoute ->
        startsWith(hiddenRoute)
    }

/**
 * Pops to an existing categories entry when it can. If that pop fails or leaves a different
 * destination on top, it falls through to a fresh navigation.
 */
private fun NavHostController.resetToCategoriesRoot() {
    // Popping back to an existing categories root is enough when it becomes the current destination.
    if (popBackStack("categories", inclusive = false) && currentDestination?.route == "categories") {
        return
    }

    // Uses the same save-state and single-top options as an ordinary tab switch, but without
    // restoreState, so an earlier categories sub-stack is not brought back.
    navigate("categories") {
        popUpTo(graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
    }
}

/**
 * Title order is the tab's own non-blank title, then a string resource picked by type, then the
 * raw type string. For example, a blank title with type "basket" gives nav_cart.
 */
@Composable
private fun localizedTitle(tab: BottomTab): String =
    tab.title.takeIf { it.isNotBlank() }
        ?: titleResId(tab)?.let { stringResource(it) }
        ?: tab.type

@Composable
private fun TabItemContent(
    tab: BottomTab,
    cartCount: Int,
    title: String,
) {
    when {
        // A badge is shown only for the basket tab with a positive count; a count of zero or less
        // shows the plain icon.
        tab.type == "basket" && cartCount > 0 -> {
            BadgedBox(
                badge = {
                    ImisCountBadge(cartCount)
                },
            ) {
                TabIcon(tab = tab, title = title)
            }
        }

        else -> TabIcon(tab = tab, title = title)
    }
}

@Composable
private fun TabIcon(
    tab: BottomTab,
    title: String,
) {
    Icon(
        painter = painterResource(iconResId(tab)),
        contentDescription = title,
    )
}

/**
 * "gift" and "gifts" share one icon, and any unknown type falls back to the home icon.
 */
private fun iconResId(tab: BottomTab): Int = when (tab.type) {
    "home" -> AppR.drawable.ic_home
    "blog" -> AppR.drawable.ic_blog
    "gift", "gifts" -> AppR.drawable.ic_gift
    "brand" -> AppR.drawable.ic_brand
    "product_category" -> AppR.drawable.ic_categories
    "favorites" -> AppR.drawable.ic_bookmark
    "notifications" -> AppR.drawable.ic_notification
    "support" -> AppR.drawable.ic_supp
    "basket" -> AppR.drawable.ic_cart
    "profile" -> AppR.drawable.ic_profile
    "search" -> AppR.drawable.ic_search
    "markets" -> AppR.drawable.ic_markets
    "map" -> AppR.drawable.ic_map
    "checkout" -> AppR.drawable.ic_checkout
    "orders" -> AppR.drawable.ic_orders
    "wallet" -> AppR.drawable.ic_wallet
    else -> AppR.drawable.ic_home
}

/**
 * Returns null for unknown types so that localizedTitle falls back to the type string.
 */
private fun titleResId(tab: BottomTab): Int? = when (tab.type) {
    "home" -> R.string.nav_home
    "blog" -> R.string.nav_blog
    "gift" -> R.string.nav_gifts
    "brand" -> R.string.nav_brands
    "gifts" -> R.string.nav_gifts
    "product_category" -> R.string.nav_categories
    "favorites" -> R.string.nav_favorites
    "notifications" -> R.string.nav_notifications
    "support" -> R.string.nav_support
    "basket" -> R.string.nav_cart
    "profile" -> R.string.nav_profile
    "search" -> R.string.nav_search
    "markets" -> R.string.nav_markets
    "map" -> R.string.nav_map
    "checkout" -> R.string.nav_checkout
    "orders" -> R.string.nav_orders
    "wallet" -> R.string.nav_wallet
    else -> null
}
