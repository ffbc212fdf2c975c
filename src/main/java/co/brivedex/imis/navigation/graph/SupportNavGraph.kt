/*
 * Registers the support, information, catalog-brand, map-picker and survey screens on a navigation
 * graph, each as a string route backed by a private composable entry function. Each entry wires
 * its screen's callbacks to the shared NavHostController, mostly as forward navigate calls or
 * popBackStack. The map picker hands its result back through the previous back-stack entry's
 * SavedStateHandle. The survey detail reads its typed id from the entry's arguments.
 */
package co.brivedex.imis.navigation.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.feature.addresses.ui.AddressMapPickerRoute
import co.brivedex.imis.feature.addresses.ui.MapPickerResult
import co.brivedex.imis.feature.catalog.ui.BrandsRoute
import co.brivedex.imis.feature.profile.ui.IntroduceRoute
import co.brivedex.imis.feature.support.ui.AboutRoute
import co.brivedex.imis.feature.support.ui.ChatRoute
import co.brivedex.imis.feature.support.ui.ContactUsRoute
import co.brivedex.imis.feature.support.ui.FaqsRoute
import co.brivedex.imis.feature.support.ui.RulesRoute
import co.brivedex.imis.feature.support.ui.SupportRoute
import co.brivedex.imis.feature.survey.ui.SurveyListRoute
import co.brivedex.imis.feature.survey.ui.SurveyRoute

/**
 * neshanApiKey is accepted here but none of the registrations below read it.
 */
fun NavGraphBuilder.supportGraph(
    navController: NavHostController,
    neshanApiKey: String,
) {
    composable("profile/support") { supportEntry(navController) }
    composable("support/chat") { chatEntry(navController) }
    composable("support/faqs") { faqsEntry(navController) }
    composable("about") { aboutEntry(navController) }
    composable("rules") { rulesEntry(navController) }
    composable("contact") { contactUsEntry(navController) }
    composable("brands") { brandsEntry(navController) }
    composable("introduce") { introduceEntry(navController) }
    // Both query arguments are nullable strings defaulting to null, so "map/picker" with no query
    // string still matches, and the entry function parses the strings to doubles itself.
    composable(
        route = "map/picker?lat={lat}&lng={lng}",
        arguments = listOf(
            navArgument("lat") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("lng") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
    ) { backStack -> mapPickerEntry(navController, backStack) }
    composable("survey") { surveyListEntry(navController) }
    composable(
        route = "survey/{surveyId}",
        arguments = listOf(navArgument("surveyId") { type = NavType.IntType }),
    ) { backStack -> surveyEntry(navController, backStack) }
}

@Composable
private fun supportEntry(navController: NavHostController) {
    // Back is only offered when the screen was opened from the profile.
    val fromProfile = navController.previousBackStackEntry?.destination?.route == "profile"
    SupportRoute(
        onOpenFaqs = { navController.navigate("support/faqs") },
        onOpenChat = { navController.navigate("support/chat") },
        onBack = if (fromProfile) { { navController.popBackStack() } } else null,
    )
}

@Composable
private fun chatEntry(navController: NavHostController) {
    ChatRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun faqsEntry(navController: NavHostController) {
    FaqsRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun aboutEntry(navController: NavHostController) {
    AboutRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun rulesEntry(navController: NavHostController) {
    RulesRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun contactUsEntry(navController: NavHostController) {
    ContactUsRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun brandsEntry(navController: NavHostController) {
    BrandsRoute(
        onOpenProductList = { navController.navigate(AppRoutes.productList(brandId = it)) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
private fun introduceEntry(navController: NavHostController) {
    IntroduceRoute(onBack = { navController.popBackStack() })
}

@Composable
private fun mapPickerEntry(navController: NavHostController, backStack: NavBackStackEntry) {
    val arguments = backStack.arguments
    // Missing or non-numeric values fall back to fixed coordinates, so a lat of "abc" opens the
    // picker at the default latitude rather than failing.
    val initialLatitude = arguments?.getString("lat")?.toDoubleOrNull() ?: 35.6892
    val initialLongitude = arguments?.getString("lng")?.toDoubleOrNull() ?: 51.3890
    // The handle belongs to the entry that opened the picker and is captured before any pick. If
    // there is no previous entry it is null, the result is dropped, and the picker still pops.
    val previousHandle = navController.previousBackStackEntry?.savedStateHandle
    AddressMapPickerRoute(
        initialLatitude = initialLatitude,
        initialLongitude = initialLongitude,
        onLocationPicked = { lat, lng ->
            previousHandle?.set("picked_location", MapPickerResult.pack(lat, lng))
            navController.popBackStack()
        },
        onBack = { navController.popBackStack() },
    )
}

@Composable
private fun surveyListEntry(navController: NavHostController) {
    SurveyListRoute(
        onOpenSurvey = { navController.navigate(AppRoutes.surveyDetail(it)) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
private fun surveyEntry(navController: NavHostController, backStack: NavBackStackEntry) {
    // surveyId is declared as a non-null IntType on "survey/{surveyId}", so a matched route always
    // carries it; AppRoutes.surveyDetail is the builder used to reach this route.
    val surveyId = backStack.arguments!!.getInt("surveyId")
    SurveyRoute(
        surveyId = surveyId,
        onFinished = { navController.popBackStack() },
        onBack = { navController.popBackStack() },
    )
}
