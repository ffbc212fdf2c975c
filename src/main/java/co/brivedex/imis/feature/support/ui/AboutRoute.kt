/*
 * Binds the About screen to its Hilt view model, collecting its state with lifecycle awareness and
 * rendering it through the shared HTML content screen.
 */
package co.brivedex.imis.feature.support.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.feature.support.presentation.AboutViewModel

@Composable
fun AboutRoute(
    onBack: () -> Unit,
    model: AboutViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()

    HtmlContentScreen(
        title = stringResource(R.string.about_title),
        state = state,
        onRetry = model::load,
        onBackClick = onBack,
    )
}
