/*
 * Registers the home, catalog, category and product-detail screens on a Compose navigation graph
 * and connects each screen's callbacks to NavHostController calls. Targets come from AppRoutes
 * helpers or from literal route strings, and each one must match a destination in the NavHost's
 * graph or navigate throws. The catalog destination takes every argument as an optional string and
 * converts it to ints, booleans or null inside its composable. Category screens reach the catalog
 * through navigateToCategoryCatalog, which can replace the current entry instead of stacking on
 * top of it.
 */
package co.brivedex.imis.navigation.graph

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.core.ui.component.HtmlContentNavigation
import co.brivedex.imis.core.ui.component.HtmlContentRoute
import co.brivedex.imis.feature.catalog.ui.CatalogRoute
import co.brivedex.imis.feature.catalog.ui.CategoriesRoute
import co.brivedex.imis.feature.home.ui.HomeRoute
import co.brivedex.imis.feature.home.ui.club.ClubBarcodeScannerRoute
import co.brivedex.imis.feature.productdetail.ui.ProductCommentsRoute
import co.brivedex.imis.feature.productdetail.ui.ProductDescriptionRoute
import co.brivedex.imis.feature.productdetail.ui.ProductDetailRoute
import co.brivedex.imis.feature.productdetail.ui.ProductFeaturesRoute
import co.brivedex.imis.feature.productdetail.ui.ProductQuestionsRoute
import co.brivedex.imis.feature.productdetail.ui.SendCommentRoute
import co.brivedex.imis.feature.productdetail.ui.SendQuestionRoute

/**
 * Adds these destinations to the builder. Screen callbacks are passed by position, so each lambda
 * list must follow its screen's parameter order. Swapping two lambdas of the same type still
 * compiles but sends a tap to the wrong screen.
 */
fun NavGraphBuilder.homeCatalogGraph(
    navController: NavHostController,
    neshanApiKey: String
) {
    // HomeRoute receives about thirty lambdas in a fixed order. The ones with parameters build
    // routes through AppRoutes so that ids and titles are encoded the way the target destination
    // expects. The rest go to fixed routes.
    composable("home") {
        HomeRoute(
            { productId -> navController.navigate(AppRoutes.productDetail(productId)) },
            { marketId -> navController.navigate(AppRoutes.marketDetail(marketId)) },
            { postId -> navController.navigate(AppRoutes.blogPost(postId)) },
            { id, title -> navController.navigate(AppRoutes.categoryDetail(id, title)) },
            { categoryId, brandId, tagId, query, title ->
                navController.navigate(
                    AppRoutes.productList(
                        categoryId = categoryId,
                        brandId = brandId,
                        tagId = tagId,
                        query = query,
                        title = title
                    )
                )
            },
            { navController.navigate("markets") },
            { navController.navigate("categories") },
            { navController.navigate("markets/location") },
            { navController.navigate("search") },
            { navController.navigate("brands") },
            { title, categoryId -> navController.navigate(AppRoutes.blogList(title, listOfNotNull(categoryId))) },
            {
                // Switch to gifts keeping the start destination's state, like a bottom-bar tab
                navController.navigate("gifts") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    // Keeps a second copy of gifts from being pushed when gifts is already on top.
                    launchSingleTop = true
                    // Brings back any state saved for gifts when the user left it through the same
                    // kind of tab switch.
                    restoreState = true
                }
            },
            { navController.navigate("club/barcode-scanner") },
            { navController.navigate("cart") },
            { navController.navigate("notifications") },
            { navController.navigate("orders") },
            { navController.navigate("profile/wallet") },
            { navController.navigate("profile/addresses") },
            { navController.navigate("favorites") },
            { navController.navigate("profile/support") },
            { navController.navigate("profile/edit") },
            { navController.navigate("introduce") },
            { navController.navigate("rules") },
            { navController.navigate("about") },
            { navController.navigate("contact") },
            { navController.navigate("survey") },
            { navController.navigate("auth/login") },
            { title, html, baseUrl ->
                HtmlContentNavigation.prepare(title, html, baseUrl)
                // The title, HTML and base URL go through HtmlContentNavigation instead of the
                // route, so prepare must run before this navigate. If the order is reversed, the
                // HTML screen can open with whatever was prepared last.
                navController.navigate(AppRoutes.htmlContent())
            }
        )
    }
    // Takes no route arguments, because its content comes from HtmlContentNavigation.
    composable("content/html") {
        HtmlContentRoute({ navController.popBackStack() })
    }
    composable("club/barcode-scanner") {
        ClubBarcodeScannerRoute({ navController.popBackStack() })
    }

    // Every argument is optional and declared as a nullable string, ids included. A malformed id
    // therefore becomes null through toIntOrNull in the body and does not stop the route from
    // matching. Any omitted argument takes the default declared below.
    composable(
        route = "products?categoryId={categoryId}&marketId={marketId}&brandId={brandId}&tagId={tagId}&query={query}&title={title}&productsTab={productsTab}&marketsTab={marketsTab}&initialTab={initialTab}&categoryEmpty={categoryEmpty}",
        arguments = listOf(
            navArgument("categoryId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("marketId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("brandId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("tagId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("query") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("title") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("productsTab") {
                type = NavType.StringType
                nullable = true
                // A default of "1" means the products tab is shown unless the caller sends "0".
                defaultValue = "1"
            },
            navArgument("marketsTab") {
                type = NavType.StringType
                nullable = true
                // Same as productsTab: "1" means the markets tab is shown unless "0" is sent.
                defaultValue = "1"
            },
            navArgument("initialTab") {
                type = NavType.StringType
                nullable = true
                // "0" means the catalog opens on the first tab when the caller passes no
                // initialTab.
                defaultValue = "0"
            },
            navArgument("categoryEmpty") {
                type = NavType.StringType
                nullable = true
                // "0" means false unless the caller passes exactly "1".
                defaultValue = "0"
            }
        )
    ) { backStackEntry ->
        val categoryId = backStackEntry.arguments?.getString("categoryId")?.toIntOrNull()
        val marketId = backStackEntry.arguments?.getString("marketId")?.toIntOrNull()
        val brandId = backStackEntry.arguments?.getString("brandId")?.toIntOrNull()
        val tagId = backStackEntry.arguments?.getString("tagId")?.toIntOrNull()
        val query = backStackEntry.arguments?.getString("query")
        // Turns an empty or whitespace-only title into null, so "title=" and "title=%20" both
        // become null.
        val title = backStackEntry.arguments?.getString("title")?.takeUnless { it.isBlank() }
        // Any value other than "0" counts as true, including "false" or a missing value. So "1"
        // gives true and "0" gives false. The same holds for marketsTab below.
        val productsTab = backStackEntry.arguments?.getString("productsTab") != "0"
        val marketsTab = backStackEntry.arguments?.getString("marketsTab") != "0"
        // A non-numeric or missing value falls back to tab 0.
        val initialTab = backStackEntry.arguments?.getString("initialTab")?.toIntOrNull() ?: 0
        // Only the exact string "1" gives true, so "true" or "yes" give false. This is the reverse
        // of the tab flags above.
        val categoryEmpty = backStackEntry.arguments?.getString("categoryEmpty") == "1"
        // These arguments are positional and must follow CatalogRoute's parameter order, which
        // differs from the route's query order. For example, title comes after categoryEmpty here.
        CatalogRoute(
            categoryId,
            marketId,
            brandId,
            tagId,
            query,
            productsTab,
            marketsTab,
            initialTab,
            categoryEmpty,
            title,
            { productId -> navController.navigate(AppRoutes.productDetail(productId)) },
            { navController.popBackStack() },
            { navController.navigate("auth/login") },
            { navController.navigate("cart") },
            { navController.navigate("contact") },
            { id -> navController.navigate(AppRoutes.marketDetail(id)) }
        )
    }
    // Top level of the category tree. Picking a category either opens a deeper categories level or
    // goes straight to the catalog through navigateToCategoryCatalog.
    composable("categories") {
        CategoriesRoute(
            { id, title -> navController.navigate(AppRoutes.categoryDetail(id, title)) },
            { id, title, productsTab, marketsTab, initialTab, categoryEmpty, popCurrent ->
                navController.navigateToCategoryCatalog(
                    id, title, productsTab, marketsTab, initialTab, categoryEmpty, popCurrent
                )
            },
            { navController.popBackStack() }
        )
    }
    // Deeper category level. The path needs an integer categoryId, so a non-numeric segment does
    // not match this route. The title query argument is optional.
    composable(
        route = "categories/{categoryId}?title={title}",
        arguments = listOf(
            navArgument("categoryId") { type = NavType.IntType },
            navArgument("title") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
        )
    ) {
        // Uses the same three callbacks as the top-level categories screen, so one category can
        // open a chain of categories/{id} entries on the back stack.
        CategoriesRoute(
            { id, title -> navController.navigate(AppRoutes.categoryDetail(id, title)) },
            { id, title, productsTab, marketsTab, initialTab, categoryEmpty, popCurrent ->
                navController.navigateToCategoryCatalog(
                    id, title, productsTab, marketsTab, initialTab, categoryEmpty, popCurrent
                )
            },
            { navController.popBackStack() }
        )
    }

    composable(
        route = "product/{productId}",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // The productId path argument is an IntType, so getInt reads it directly. Opening a
        // related product pushes another product entry on top of this one rather than replacing
        // it.
        ProductDetailRoute(
            productId,
            { navController.navigate("cart") },
            { id -> navController.navigate(AppRoutes.productComments(id)) },
            { id -> navController.navigate(AppRoutes.productFeatures(id)) },
            { id -> navController.navigate(AppRoutes.productQuestions(id)) },
            { id -> navController.navigate(AppRoutes.productDetail(id)) },
            { marketId -> navController.navigate(AppRoutes.marketDetail(marketId)) },
            { navController.navigate("contact") },
            { navController.navigate("auth/login") },
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/comments",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // The send-comment action reuses this screen's productId, so the comment goes to the
        // product whose comments are being shown.
        ProductCommentsRoute(
            productId,
            { navController.navigate(AppRoutes.productSendComment(productId)) },
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/description",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // Display only: its single callback just pops back.
        ProductDescriptionRoute(
            productId,
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/features",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        ProductFeaturesRoute(
            productId,
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/questions",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // Like the comments screen, asking a question targets this screen's productId.
        ProductQuestionsRoute(
            productId,
            { navController.navigate(AppRoutes.productSendQuestion(productId)) },
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/send-comment",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // After sending, popBackStack returns to the screen that opened this one, usually the
        // comments list.
        SendCommentRoute(
            productId,
            { navController.popBackStack() }
        )
    }
    composable(
        route = "product/{productId}/send-question",
        arguments = listOf(navArgument("productId") { type = NavType.IntType })
    ) { backStackEntry ->
        val productId = backStackEntry.arguments!!.getInt("productId")
        // Pops back to the screen that opened it, usually the questions list.
        SendQuestionRoute(
            productId,
            { navController.popBackStack() }
        )
    }
}

/**
 * Opens the catalog filtered to one category. When popCurrent is true, the catalog replaces the
 * category screen that made the call.
 */
private fun NavHostController.navigateToCategoryCatalog(
    categoryId: Int,
    title: String,
    productsTab: Boolean,
    marketsTab: Boolean,
    initialTab: Int,
    categoryEmpty: Boolean,
    popCurrent: Boolean
) {
    // Encodes only the category, title and tab flags. Brand, tag, query and market are left out,
    // so the catalog destination gives them their null defaults.
    val route = AppRoutes.productList(
        categoryId = categoryId,
        title = title,
        productsTab = productsTab,
        marketsTab = marketsTab,
        initialTab = initialTab,
        categoryEmpty = categoryEmpty
    )
    navigate(route) {
        // Optionally replace the current screen instead of stacking on top of it
        if (popCurrent) {
            // currentBackStackEntry is read while the options are built, before navigation
            // happens, so it is still the category screen being left. With inclusive set, back
            // from the catalog skips that screen. For example, categories → categories/5 → catalog
            // with popCurrent returns to categories. If there is no current entry, nothing is
            // popped.
            currentBackStackEntry?.destination?.let { destination ->
                popUpTo(destination.id) { inclusive = true }
            }
        }
    }
}
