/*
 * Wraps the shared HTML content screen for product descriptions, supplying the localized title and
 * placeholder text.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.component.ImisHtmlContentScreen

@Composable
fun ProductDescriptionScreen(
    description: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    baseUrl: String? = null,
) {
    // The description goes through unchanged as HTML, and baseUrl stays null unless the caller
    // passes one.
    ImisHtmlContentScreen(
        title = stringResource(R.string.product_description_title),
        htmlContent = description,
        onNavigateBack = onNavigateBack,
        modifier = modifier,
        baseUrl = baseUrl,
        loadingPlaceholder = stringResource(R.string.detail_intro_empty),
    )
}
