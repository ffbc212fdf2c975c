/*
 * Builds the app's single navigation host by registering six feature graphs into it. Each graph
 * receives the same controller and the neshanApiKey, so its screens can navigate across graphs.
 */
package co.brivedex.imis.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import co.brivedex.imis.navigation.graph.accountGraph
import co.brivedex.imis.navigation.graph.commerceGraph
import co.brivedex.imis.navigation.graph.contentGraph
import co.brivedex.imis.navigation.graph.homeCatalogGraph
import co.brivedex.imis.navigation.graph.marketsGraph
import co.brivedex.imis.navigation.graph.supportGraph

@Composable
fun ImisNavHost(
    navController: NavHostController,
    neshanApiKey: String,
    modifier: Modifier = Modifier,
    startDestination: String = "home",
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        // Graphs share one route namespace, so route names must stay unique across all six.
        homeCatalogGraph(navController, neshanApiKey)
        commerceGraph(navController, neshanApiKey)
        accountGraph(navController, neshanApiKey)
        marketsGraph(navController, neshanApiKey)
        contentGraph(navController, neshanApiKey)
        supportGraph(navController, neshanApiKey)
    }
}
