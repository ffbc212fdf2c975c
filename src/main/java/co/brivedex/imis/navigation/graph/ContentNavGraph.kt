/*
 * Registers the search, blog, favorites, preorder, gifts and notifications destinations, each
 * handing off to a private composable that reads any arguments and gives a feature route its
 * callbacks. Those callbacks go to small helpers that either push a route, usually built by
 * AppRoutes, or pop the back stack. None of the helpers set launchSingleTop or popUpTo, so every
 * open adds an entry. Blog category filters travel as a comma-separated categoryIds query argument
 * that composeBlogList parses back, and notification taps go through the shared notification
 * router.
 */
package co.brivedex.imis.navigation.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.feature.blog.ui.BlogPostDetailRoute
import co.brivedex.imis.feature.blog.ui.BlogRoute
import co.brivedex.imis.feature.favorites.ui.FavoritesRoute
import co.brivedex.imis.feature.gifts.ui.GiftsRoute
import co.brivedex.imis.feature.notifications.ui.NotificationsRoute
import co.brivedex.imis.feature.preorder.ui.PreorderRoute
import co.brivedex.imis.feature.search.ui.SearchRoute
import co.brivedex.imis.navigation.navigateFromNotificationRoute

fun NavGraphBuilder.contentGraph(navController: NavHostController, neshanApiKey: String) {
    // The plain routes and their query variants are separate destinations. Navigating to the query
    // form supplies arguments that the plain form never reads.
    composable("search") { composeSearch(navController) }
    // The plain blog route takes no arguments, and a category-filtered list uses the query form
    // below.
    composable("blog") { composeBlog(navController) }
    // Both arguments are nullable with a null default, so this route still matches when either
    // query parameter is left out.
    composable(
        "blog?title={title}&categoryIds={categoryIds}",
        arguments = listOf(navArgument("title") { nullableDefaultArg() }, navArgument("categoryIds") { nullableDefaultArg() }),
    ) { backStack -> composeBlogList(navController, backStack) }
    // postId is a required integer path segment, so a blog/post route without a numeric id matches
    // no destination.
    composable(
        "blog/post/{postId}",
        arguments = listOf(navArgument("postId") { requiredIntArg() }),
    ) { backStack -> composeBlogPostDetail(navController, backStack) }
    composable("favorites") { composeFavorites(navController) }
    composable("preorder-products") { composePreorder(navController) }
    composable("gifts") { composeGifts(navController) }
    // Like the blog query form, this matches gifts with or without a title.
    composable(
        "gifts?title={title}",
        arguments = listOf(navArgument("title") { nullableDefaultArg() }),
    ) { backStack -> composeGiftsRoute(navController, backStack) }
    composable("notifications") { composeNotifications(navController) }
}

@Composable
private fun composeSearch(navController: NavHostController) {
    // Product and market ids go into AppRoutes builders, while contact, login and cart are fixed
    // route strings.
    SearchRoute(
        onOpenProduct = { productId -> openProductDetailFromSearch(navController, productId) },
        onOpenMarket = { marketId -> openMarketDetailFromSearch(navController, marketId) },
        onBack = { popSearch(navController) },
        onOpenContacts = { openContactFromSearch(navController) },
        onOpenLogin = { openLogin(navController) },
        onOpenCart = { openCart(navController) },
    )
}

private fun openProductDetailFromSearch(navController: NavHostController, id: Int) {
        // Each call pushes a new product detail entry, even when one for the same id is already on
        // top.
        navController.navigate(AppRoutes.productDetail(id))
}

private fun openMarketDetailFromSearch(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.marketDetail(id))
}

private fun popSearch(navController: NavHostController) {
        // popBackStack returns false and leaves the stack as it is when there is no entry to pop.
        // The other pop helpers behave the same way.
        navController.popBackStack()
}

private fun openContactFromSearch(navController: NavHostController) {
        navController.navigate("contact")
}

private fun openLogin(navController: NavHostController) {
        navController.navigate("auth/login")
}

private fun openCart(navController: NavHostController) {
        navController.navigate("cart")
}

@Composable
private fun composeBlog(navController: NavHostController) {
    // The plain blog route opens BlogRoute without a category title or ids.
    BlogRoute(
        onOpenPost = { postId -> openBlogPostFromBlog(navController, postId) },
        onBack = { popBlog(navController) },
    )
}

private fun openBlogPostFromBlog(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.blogPost(id))
}

private fun popBlog(navController: NavHostController) {
        navController.popBackStack()
}

@Composable
private fun composeBlogList(
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
) {
    // Both this title and categoryIds are optional, so the category view can open with neither
    // set.
    val title = navBackStackEntry.arguments?.getString("title")
    // This is null when the query parameter was not supplied.
    val categoryIdsStr = navBackStackEntry.arguments?.getString("categoryIds")
    // Comma-separated ids; entries that are not numbers are skipped
    val categoryIds = categoryIdsStr?.split(',')?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
    // This is the same BlogRoute as the plain blog destination, filtered by the category title and
    // ids. With neither argument it gets null and an empty list.
    BlogRoute(
        onOpenPost = { postId -> openBlogPostFromList(navController, postId) },
        onBack = { popBlogList(navController) },
        categoryTitle = title,
        categoryIds = categoryIds,
    )
}

private fun openBlogPostFromList(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.blogPost(id))
}

/**
 * Leaving a category list pops only that list, returning to whatever screen opened it.
 */
private fun popBlogList(navController: NavHostController) {
        navController.popBackStack()
}

@Composable
private fun composeBlogPostDetail(
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
) {
    // The !! and getInt rely on postId being a required IntType path segment. Any entry built from
    // this route always carries an integer postId.
    val postId = navBackStackEntry.arguments!!.getInt("postId")
    // Opening a category from a post pushes a blog list on top of the post rather than going back.
    BlogPostDetailRoute(
        postId = postId,
        onBack = { popBlogPost(navController) },
        onOpenPost = { id -> openBlogPost(navController, id) },
        onOpenCategory = { title, ids -> navigateBlogList(navController, title, ids) },
    )
}

private fun popBlogPost(navController: NavHostController) {
        navController.popBackStack()
}

/**
 * A related post is pushed above the current one, so Back returns to the earlier post.
 */
private fun openBlogPost(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.blogPost(id))
}

private fun navigateBlogList(navController: NavHostController, title: String?, categoryIds: List<Int>) {
        // composeBlogList reads the ids back from the categoryIds argument as comma-separated
        // integers. Any id that does not parse as an integer is dropped there.
        navController.navigate(AppRoutes.blogList(title = title, categoryIds = categoryIds))
}

@Composable
private fun composeFavorites(navController: NavHostController) {
    // Favorites offers the same product, market and contact targets as search, but not login or
    // cart.
    FavoritesRoute(
        onOpenProduct = { productId -> openProductDetailFromFavorites(navController, productId) },
        onOpenMarket = { marketId -> openMarketDetailFromFavorites(navController, marketId) },
        onBack = { popFavorites(navController) },
        onOpenContacts = { openContact(navController) },
    )
}

private fun openProductDetailFromFavorites(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.productDetail(id))
}

private fun openMarketDetailFromFavorites(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.marketDetail(id))
}

private fun popFavorites(navController: NavHostController) {
        navController.popBackStack()
}

/**
 * openContact does the same navigation as openContactFromSearch.
 */
private fun openContact(navController: NavHostController) {
        navController.navigate("contact")
}

@Composable
private fun composePreorder(navController: NavHostController) {
    PreorderRoute(
        onOpenProduct = { productId -> openProductDetailFromPreorder(navController, productId) },
        onBack = { popPreorder(navController) },
    )
}

private fun openProductDetailFromPreorder(navController: NavHostController, id: Int) {
        navController.navigate(AppRoutes.productDetail(id))
}

private fun popPreorder(navController: NavHostController) {
        navController.popBackStack()
}

@Composable
private fun composeNotifications(
    navController: NavHostController,
) {
    // Notification taps go through the shared router, which ignores routes it cannot resolve.
    NotificationsRoute(
        onNavigateFromNotification = { route, id -> navigateFromNotification(navController, route, id) },
        onBack = { popNotifications(navController) },
    )
}

@Composable
private fun composeGifts(navController: NavHostController) {
    // The plain gifts route passes null explicitly for the initial category title.
    GiftsRoute(
        onBack = { popGifts(navController) },
        initialCategoryTitle = null,
    )
}

@Composable
private fun composeGiftsRoute(navController: NavHostController, navBackStackEntry: NavBackStackEntry) {
    // A null title is passed through as initialCategoryTitle, the same value composeGifts passes
    // explicitly.
    val title = navBackStackEntry.arguments?.getString("title")
    // title comes straight from the query argument, and a blank title is passed on as it is,
    // unlike the payment route, which treats blanks as absent.
    GiftsRoute(
        onBack = { popGifts(navController) },
        initialCategoryTitle = title,
    )
}

/**
 * The route string and the nullable entity id are passed unchanged to the shared notification
 * router.
 */
private fun navigateFromNotification(navController: NavHostController, route: String, entityId: Int?) {
    navigateFromNotificationRoute(navController, route, entityId)
}

private fun popGifts(navController: NavHostController) {
        navController.popBackStack()
}

private fun popNotifications(navController: NavHostController) {
        navController.popBackStack()
}

/**
 * This declares an optional string argument that reads as null when absent.
 */
private fun NavArgumentBuilder.nullableDefaultArg() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * No default and no nullability are set, so the argument is required and must parse as an Int.
 */
private fun NavArgumentBuilder.requiredIntArg() {
    type = NavType.IntType
}
