/*
 * Registers the account screens on a Compose navigation graph: login, profile, profile editing,
 * the addresses list and form, the wallet and the wallet payment result. Each destination gives
 * its screen callbacks that turn user actions into navController calls and pop or clear parts of
 * the back stack. The address form asks the list below it to reload by passing the previous back
 * stack entry to requestAddressesRefresh. Routes with query arguments parse them here and hand
 * typed values to the screens.
 */
package co.brivedex.imis.navigation.graph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.feature.addresses.ui.AddressFormRoute
import co.brivedex.imis.feature.addresses.ui.AddressesRoute
import co.brivedex.imis.feature.addresses.ui.requestAddressesRefresh
import co.brivedex.imis.feature.auth.ui.AuthRoute
import co.brivedex.imis.feature.profile.ui.EditProfileRoute
import co.brivedex.imis.feature.profile.ui.ProfileRoute
import co.brivedex.imis.feature.wallet.ui.WalletResultScreen
import co.brivedex.imis.feature.wallet.ui.WalletRoute

fun NavGraphBuilder.accountGraph(
    navController: NavHostController,
    neshanApiKey: String,
) {
    composable(
        "auth/login",
    ) {
        // The callbacks are positional, so their order must match AuthRoute's parameters; swapping
        // two would swap what the buttons do.
        AuthRoute(
            {
                navController.navigate("home") {
                    // Login leaves the stack, so back from home cannot reopen it; a home kept
                    // beneath login (after a logout) is reused rather than stacked twice.
                    popUpTo("auth/login") {
                        inclusive = true
                    }
                    launchSingleTop = true
                }
            },
            {
                // Nothing to go back to: continue to home instead
                if (!navController.navigateUp()) {
                    navController.navigate("home") {
                        // Popping login inclusively means back from this new home cannot land on
                        // login again.
                        popUpTo("auth/login") {
                            inclusive = true
                        }
                    }
                }
            },
            { navController.navigate("rules") },
        )
    }
    composable(
        "profile",
    ) {
        // Fifteen positional callbacks are matched to ProfileRoute by order alone, so adding or
        // moving one shifts every later action.
        ProfileRoute(
            {
                // Logout pops everything above home but keeps home (inclusive false), leaving home
                // then login; a login success then pops login and reuses that home through
                // launchSingleTop.
                navController.navigate("auth/login") {
                    popUpTo("home") {
                        inclusive = false
                    }
                }
            },
            { navController.navigate("profile/edit") },
            { navController.navigate("profile/addresses") },
            { navController.navigate("profile/wallet") },
            { navController.navigate("orders") },
            { navController.navigate("favorites") },
            { navController.navigate("preorder-products") },
            { navController.navigate("notifications") },
            { navController.navigate("profile/support") },
            { navController.navigate("about") },
            { navController.navigate("rules") },
            { navController.navigate("contact") },
            { navController.navigate("introduce") },
            { navController.navigate("blog") },
            { navController.navigate("survey") },
        )
    }
    composable("profile/edit") {
        EditProfileRoute(
            { navController.popBackStack() },
        )
    }
    composable(
        route = "profile/addresses",
    ) { backStack ->
        AddressesRoute(
            { navController.navigate(AppRoutes.addressForm()) },
            { addressId -> navController.navigate(AppRoutes.addressForm(addressId)) },
            { navController.popBackStack() },
            neshanApiKey,
            backStack,
        )
    }
    composable(
        route = "profile/addresses/form?addressId={addressId}",
        arguments = listOf(
            navArgument("addressId") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
    ) { backStack ->
        val addressId = backStack.arguments?.getString("addressId")?.toIntOrNull()
        // The id arrives as a string and toIntOrNull turns it into an Int, so "12" becomes 12,
        // while a missing or non-numeric value such as "abc" reaches the form as null.
        AddressFormRoute(
            addressId,
            backStack,
            {
                // Let the addresses list reload after a save
                navController.previousBackStackEntry?.let { requestAddressesRefresh(it) }
                // The refresh request has to go to the previous entry before the pop, because
                // after popBackStack previousBackStackEntry points at a different entry.
                navController.popBackStack()
            },
            { navController.popBackStack() },
            { lat, lng -> navController.navigate(AppRoutes.mapPicker(lat, lng)) },
            neshanApiKey,
        )
    }
    composable("profile/wallet") {
        WalletRoute(
            { navController.popBackStack() },
        )
    }
    composable(
        route = "wallet/result?success={success}&message={message}",
        arguments = listOf(
            navArgument("success") {
                // success is a string, not a boolean; below, only exactly "1" counts as success,
                // so the default "0", a null or "true" all mean failure.
                type = NavType.StringType
                nullable = true
                defaultValue = "0"
            },
            navArgument("message") {
                type = NavType.StringType
                nullable = true
                defaultValue = ""
            },
        ),
    ) { backStack ->
        val success = backStack.arguments?.getString("success") == "1"
        // The message argument is nullable, so orEmpty gives the screen "" instead of null.
        val message = backStack.arguments?.getString("message").orEmpty()
        WalletResultScreen(
            success,
            message,
            {
                // Any existing home and everything above it, including the wallet screens, are
                // popped and a fresh home is pushed; with no home on the stack, nothing is popped.
                navController.navigate("home") {
                    popUpTo("home") {
                        inclusive = true
                    }
                }
            },
            {
                // Retry removes the old wallet entry and this result screen above it, then opens a
                // new wallet, so back from it skips the result.
                navController.navigate("profile/wallet") {
                    popUpTo("profile/wallet") {
                        inclusive = true
                    }
                }
            },
        )
    }
}
