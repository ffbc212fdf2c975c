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
    composable("blog") { composeBlog(navController) }
    // Both arguments are nullable with a null default, so this route still matches when either
    // query parameter is left out.
    composable(
        "blog?title={title}&categoryIds={categoryIds}",
        arguments = kotlin.collections.listOf(navArgument("title") { nullableDefaultArg() }, navArgument("categoryIds") { optionalNullableArg() }),
    ) { backStack -> composeBlogList(navController, backStack) }
    composable(
        "blog/post/{postId}",
        arguments = kotlin.collections.listOf(navArgument("postId") { setNavArgType() }),
    ) { backStack -> composeBlogPostDetail(navController, backStack) }
    composable("favorites") { composeFavorites(navController) }
    composable("preorder-products") { composePreorder(navController) }
    composable("gifts") { composeGifts(navController) }
    composable(
        "gifts?title={title}",
        arguments = kotlin.collections.listOf(navArgument("title") { optionalNullableArgument() }),
    ) { backStack -> composeGiftsRoute(navController, backStack) }
    composable("notifications") { composeNotifications(navController) }
}

@Composable
private fun composeSearch(navController: NavHostController) {
    SearchRoute(
        onOpenProduct = { productId -> openProductDetailFromSearch(navController, productId) },
        onOpenMarket = { marketId -> openMarketDetailFromSearch(navController, marketId) },
        onBack = { popSearch(navController) },
        onOpenContacts = { openContactFromSearch(navController) },
        onOpenLogin = { openLogin(navController) },
        onOpenCart = { openCart(navController) },
    )
}

private fun openProductDetailFromSearch(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.productDetail(id))
}

private fun openMarketDetailFromSearch(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.marketDetail(id))
}

private fun popSearch(routeStack: NavHostController) {
        // popBackStack returns false and leaves the stack as it is when there is no entry to pop.
        // The other pop helpers behave the same way.
        routeStack.popBackStack()
}

private fun openContactFromSearch(routeStack: NavHostController) {
        routeStack.navigate("contact")
}

private fun openLogin(routeStack: NavHostController) {
        routeStack.navigate("auth/login")
}

private fun openCart(routeStack: NavHostController) {
        routeStack.navigate("cart")
}

@Composable
private fun composeBlog(navController: NavHostController) {
    BlogRoute(
        onOpenPost = { postId -> openBlogPostFromBlog(navController, postId) },
        onBack = { popBlog(navController) },
    )
}

private fun openBlogPostFromBlog(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.blogPost(id))
}

private fun popBlog(routeStack: NavHostController) {
        routeStack.popBackStack()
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
    BlogRoute(
        onOpenPost = { postId -> openBlogPostFromList(navController, postId) },
        onBack = { popBlogList(navController) },
        categoryTitle = title,
        categoryIds = categoryIds,
    )
}

private fun openBlogPostFromList(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.blogPost(id))
}

private fun popBlogList(routeStack: NavHostController) {
        routeStack.popBackStack()
}

@Composable
private fun composeBlogPostDetail(
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
) {
    // The !! and getInt rely on postId being a required IntType path segment. Any entry built from
    // this route always carries an integer postId.
    val postId = navBackStackEntry.arguments!!.getInt("postId")
    BlogPostDetailRoute(
        postId = postId,
        onBack = { popBlogPost(navController) },
        onOpenPost = { id -> openBlogPost(navController, id) },
        onOpenCategory = { title, ids -> navigateBlogList(navController, title, ids) },
    )
}

private fun popBlogPost(routeStack: NavHostController) {
        routeStack.popBackStack()
}

private fun openBlogPost(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.blogPost(id))
}

private fun navigateBlogList(routeStack: NavHostController, title: String?, categoryIds: List<Int>) {
        // composeBlogList reads the ids back from the categoryIds argument as comma-separated
        // integers. Any id that does not parse as an integer is dropped there.
        routeStack.navigate(AppRoutes.blogList(title = title, categoryIds = categoryIds))
}

@Composable
private fun composeFavorites(navController: NavHostController) {
    FavoritesRoute(
        onOpenProduct = { productId -> openProductDetailFromFavorites(navController, productId) },
        onOpenMarket = { marketId -> openMarketDetailFromFavorites(navController, marketId) },
        onBack = { popFavorites(navController) },
        onOpenContacts = { openContact(navController) },
    )
}

private fun openProductDetailFromFavorites(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.productDetail(id))
}

private fun openMarketDetailFromFavorites(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.marketDetail(id))
}

private fun popFavorites(routeStack: NavHostController) {
        routeStack.popBackStack()
}

private fun openContact(routeStack: NavHostController) {
        routeStack.navigate("contact")
}

@Composable
private fun composePreorder(navController: NavHostController) {
    PreorderRoute(
        onOpenProduct = { productId -> openProductDetailFromPreorder(navController, productId) },
        onBack = { popPreorder(navController) },
    )
}

private fun openProductDetailFromPreorder(routeStack: NavHostController, id: Int) {
        routeStack.navigate(AppRoutes.productDetail(id))
}

private fun popPreorder(routeStack: NavHostController) {
        routeStack.popBackStack()
}

@Composable
private fun composeNotifications(
    navController: NavHostController,
) {
    NotificationsRoute(
        onNavigateFromNotification = { route, id -> navigateFromNotification(navController, route, id) },
        onBack = { popNotifications(navController) },
    )
}

@Composable
private fun composeGifts(navController: NavHostController) {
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
    GiftsRoute(
        onBack = { popGifts(navController) },
        initialCategoryTitle = title,
    )
}

/**
 * The route string and the nullable entity id are passed unchanged to the shared notification
 * router.
 */
private fun navigateFromNotification(routeStack: NavHostController, route: String, entityId: Int?) {
    navigateFromNotificationRoute(routeStack, route, entityId)
}

private fun popGifts(routeStack: NavHostController) {
        routeStack.popBackStack()
}

private fun popNotifications(routeStack: NavHostController) {
        routeStack.popBackStack()
}

/**
 * This declares an optional string argument that reads as null when absent. The same settings are
 * repeated in optionalNullableArg and optionalNullableArgument.
 */
private fun NavArgumentBuilder.nullableDefaultArg() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private fun NavArgumentBuilder.optionalNullableArg() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private fun NavArgumentBuilder.optionalNullableArgument() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * No default and no nullability are set, so the argument is required and must parse as an Int.
 */
private fun NavArgumentBuilder.setNavArgType() {
    type = NavType.IntType
}
