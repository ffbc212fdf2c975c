/*
 * Root composable: inside the app theme and a right-to-left layout it shows StartupRoute until one
 * of its callbacks moves destination to Home or AuthRequired, and from then on it shows MainShell.
 * No code here moves destination back to Startup. In either shell branch a fresh NavController is
 * remembered, reported through onNavControllerReady, and used to route pendingIntent once. The two
 * shell branches differ only in notification routing and in AuthRequired starting at a fixed
 * route.
 */
package co.brivedex.imis

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import co.brivedex.imis.core.designsystem.theme.ImisTheme
import co.brivedex.imis.feature.startup.ui.StartupRoute
import co.brivedex.imis.navigation.MainShell
import co.brivedex.imis.navigation.navigateFromDeepLinkUri
import co.brivedex.imis.navigation.navigateFromNotificationIntent

/**
 * neshanApiKey is only passed on to MainShell in both branches, and onReady only to StartupRoute;
 * neither is read here.
 */
@Composable
fun ImisApp(
    neshanApiKey: String,
    onReady: () -> Unit,
    onNavControllerReady: (NavController) -> Unit,
    pendingIntent: Intent?,
) {
    // Saved across configuration changes so the startup flow is not repeated.
    var destination by rememberSaveable { mutableStateOf<MainDestination>(MainDestination.Startup) }
    // Saved too: a recreated activity keeps its launch intent, whose routing the restored back
    // stack already holds, so it is not routed again.
    var intentRouted by rememberSaveable { mutableStateOf(false) }

    ImisTheme {
        // Forces right-to-left layout for the whole app, whatever the device locale.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            when (destination) {
                MainDestination.Startup -> {
                    // The arguments are positional: the second callback leads to Home and the
                    // third to AuthRequired, so swapping them swaps the two destinations.
                    StartupRoute(
                        onReady,
                        { destination = MainDestination.Home },
                        { destination = MainDestination.AuthRequired },
                    )
                }

                MainDestination.Home -> {
                    // Each branch owns its own controller, so switching destination drops the old
                    // one and hands the new one out again.
                    val navController = rememberNavController()
                    // Keyed only on the controller, so onNavControllerReady runs once per
                    // controller rather than on every recomposition.
                    LaunchedEffect(navController) {
                        onNavControllerReady(navController)
                    }
                    // Keyed on pendingIntent so each new intent re-runs this routing, while a
                    // recomposition does not. A null or already routed intent does nothing. The
                    // NavController's own deep-link match runs first, then URI routing, then
                    // notification routing.
                    LaunchedEffect(navController, pendingIntent) {
                        // intentRouted is set only after every routing call returns, so if one
                        // throws, the flag stays false.
                        pendingIntent?.takeUnless { intentRouted }?.let {
                            navController.handleDeepLink(it)
                            // A null data URI skips only this step; the other routing calls still
                            // run.
                            it.data?.let { u -> navigateFromDeepLinkUri(navController, u) }
                            navigateFromNotificationIntent(navController, it)
                            intentRouted = true
                        }
                    }
                    MainShell(
                        navController = navController,
                        neshanApiKey = neshanApiKey,
                    )
                }

                MainDestination.AuthRequired -> {
                    val navController = rememberNavController()
                    LaunchedEffect(navController) {
                        onNavControllerReady(navController)
                    }
                    // Unlike Home, notification routing is not applied here, so only the deep link
                    // and data URI take effect.
                    LaunchedEffect(navController, pendingIntent) {
                        // This reads and writes the same intentRouted as the Home branch, so only
                        // the first branch to see an intent routes it.
                        pendingIntent?.takeUnless { intentRouted }?.let {
                            navController.handleDeepLink(it)
                            it.data?.let { u -> navigateFromDeepLinkUri(navController, u) }
                            intentRouted = true
                        }
                    }
                    MainShell(
                        navController = navController,
                        neshanApiKey = neshanApiKey,
                        startDestination = "auth/login",
                    )
                }
            }
        }
    }
}
