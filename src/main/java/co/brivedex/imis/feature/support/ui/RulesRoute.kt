/*
 * Shows the rules page by passing the view model's HTML load state to the shared
 * HtmlContentScreen, with retry calling load again.
 */
package co.brivedex.imis.feature.support.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.presentation.RulesViewModel

/** The rules page, loaded as HTML, with retry. */
@Composable
fun RulesRoute(
    onBack: () -> Unit,
    model: RulesViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so updates stop while the screen is below started.
    val state by model.state.collectAsStateWithLifecycle()

    HtmlContentScreen(
        title = stringResource(R.string.rules_title),
        state = state,
        onRetry = model::load,
        onBackClick = onBack,
    )
}
