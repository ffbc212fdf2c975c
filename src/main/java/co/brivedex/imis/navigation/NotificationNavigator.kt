/*
 * Maps a notification's route and optional entity id to a screen. The in-app list and a tapped
 * system notification both go through the same private mapping, so one route resolves the same way
 * from either source.
 */
package co.brivedex.imis.navigation

import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.core.notifications.ImisMessagingService

/** Opens what an in-app notification links to. */
fun navigateFromNotificationRoute(navController: NavHostController, route: String, entityId: Int?) {
    navController.navigateToNotificationTarget(route, entityId)
}

/** Opens the target a tapped system notification carries; an intent without one does nothing. */
fun navigateFromNotificationIntent(navController: NavController, intent: Intent) {
    val route = intent.getStringExtra(ImisMessagingService.EXTRA_ROUTE) ?: return
    // A missing or non-numeric id extra becomes null, so the routes that need an id do nothing.
    navController.navigateToNotificationTarget(route, intent.getStringExtra(ImisMessagingService.EXTRA_ID)?.toIntOrNull())
}

/**
 * A route naming an entity leads, with its id, to that entity's page (blog, order and survey to
 * their lists without one); any other route is a destination of the graph itself. A route the
 * graph does not hold does nothing.
 */
private fun NavController.navigateToNotificationTarget(route: String, id: Int?) {
    val target = when (route) {
        "product" -> id?.let(AppRoutes::productDetail)
        "market" -> id?.let(AppRoutes::marketDetail)
        "category" -> id?.let { AppRoutes.categoryDetail(it, null) }
        "blog" -> id?.let(AppRoutes::blogPost) ?: "blog"
        "order" -> id?.let(AppRoutes::orderDetail) ?: "orders"
        "survey" -> id?.let(AppRoutes::surveyDetail) ?: "survey"
        else -> route
    } ?: return
    // navigate throws for a route with no matching destination, so an unknown target returns here
    // instead.
    if (graph.findNode(target) == null) return
    // launchSingleTop reuses the entry when the same destination is already on top.
    navigate(target) { launchSingleTop = true }
}
