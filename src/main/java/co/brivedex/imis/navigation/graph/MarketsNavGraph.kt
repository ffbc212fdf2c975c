/*
 * Registers the market screens on a navigation graph and connects each screen's callbacks to the
 * shared NavHostController. Routes containing {marketId} declare it as an integer argument and
 * read it back from the back stack entry before building the screen. Forward actions push routes
 * built by AppRoutes or written as literal strings, and back actions pop the stack. The API key is
 * passed only to the detail screen.
 */
package co.brivedex.imis.navigation.graph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.feature.markets.ui.MarketCommentsRoute
import co.brivedex.imis.feature.markets.ui.MarketDetailRoute
import co.brivedex.imis.feature.markets.ui.MarketSendCommentRoute
import co.brivedex.imis.feature.markets.ui.MarketsLocationRoute
import co.brivedex.imis.feature.markets.ui.MarketsRoute

/**
 * MarketsNavGraph - گراف ناوبری بازارچه‌ها
 *
 * این گراف شامل تمام صفحات مربوط به:
 * - لیست بازارچه‌ها (Markets screen)
 * - جزئیات بازارچه (Market Detail screen)
 * - نظرات بازارچه (Comments screen)
 * - ارسال نظر (Send Comment screen)
 * - نقشه بازارچه‌ها (Markets Location screen)
 */
fun NavGraphBuilder.marketsGraph(
    navController: NavHostController,
    neshanApiKey: String
) {
    // Markets Screen
    composable(route = "markets") {
        MarketsRoute({ marketId ->
            navController.navigate(AppRoutes.marketDetail(marketId))
        })
    }

    // Special Markets Screen
    composable(route = "special-markets") {
        // Same screen and callback as the markets route; only the route string differs.
        MarketsRoute({ marketId ->
            navController.navigate(AppRoutes.marketDetail(marketId))
        })
    }

    // Market Detail Screen
    composable(
        route = "market/{marketId}",
        arguments = listOf(navArgument("marketId") { type = NavType.IntType })
    ) { backStackEntry ->
        val marketId = backStackEntry.arguments!!.getInt("marketId")
        // Callbacks are passed by position, so their order must match MarketDetailRoute's
        // parameters; swapping two lambdas of the same type would still compile but send the user
        // to the wrong screen. The comments callback uses the id it receives rather than the
        // marketId read above.
        MarketDetailRoute(
            marketId,
            neshanApiKey,
            { categoryId -> navController.navigate(AppRoutes.productList(categoryId = categoryId)) },
            { productId -> navController.navigate(AppRoutes.productDetail(productId)) },
            { navController.navigate("contact") },
            { id -> navController.navigate(AppRoutes.marketComments(id)) },
            { navController.navigate(AppRoutes.htmlContent()) },
            { navController.popBackStack() },
            { navController.navigate("cart") }
        )
    }

    // Markets Location Screen
    composable(route = "markets/location") {
        // Choosing a market pushes its detail screen above this one, so going back returns here.
        MarketsLocationRoute(
            { marketId -> navController.navigate(AppRoutes.marketDetail(marketId)) },
            { navController.popBackStack() }
        )
    }

    // Market Comments Screen
    composable(
        route = "market/{marketId}/comments",
        arguments = listOf(navArgument("marketId") { type = NavType.IntType })
    ) { backStackEntry ->
        val marketId = backStackEntry.arguments!!.getInt("marketId")
        // Send-comment reuses this entry's marketId, so market/7/comments opens the form for
        // market 7.
        MarketCommentsRoute(
            marketId,
            { navController.navigate(AppRoutes.marketSendComment(marketId)) },
            { navController.popBackStack() }
        )
    }

    // Market Send Comment Screen
    composable(
        route = "market/{marketId}/send-comment",
        arguments = listOf(navArgument("marketId") { type = NavType.IntType })
    ) { backStackEntry ->
        val marketId = backStackEntry.arguments!!.getInt("marketId")
        // The screen's only exit pops the stack, which returns to the comments screen when the
        // form was opened from there.
        MarketSendCommentRoute(
            marketId,
            { navController.popBackStack() }
        )
    }
}
