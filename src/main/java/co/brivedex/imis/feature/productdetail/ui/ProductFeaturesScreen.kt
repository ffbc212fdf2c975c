/*
 * Shows a product's features as title and value rows, followed by its HTML description, with an
 * empty note when there is neither. The route reuses ProductDetailViewModel, sends a non-forced
 * Load for the product id and reads the attributes and description from the loaded product. The
 * screen takes only those two values and the back action, so it can be shown without a view model.
 */
package co.brivedex.imis.feature.productdetail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.model.product.ProductAttribute
import co.brivedex.imis.core.ui.component.EmptyView
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiEvent
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailViewModel

/** The features of [productId] (its attributes) and its description; loads the product as ProductDescriptionRoute does. */
@Composable
fun ProductFeaturesRoute(
    productId: Int,
    onNavigateBack: () -> Unit,
    viewModel: ProductDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Keyed on productId, so Load is sent once per id, with force left false.
    LaunchedEffect(productId) { viewModel.onEvent(ProductDetailUiEvent.Load(productId)) }
    // Until the product loads both values are empty, so the screen shows the empty note in the
    // meantime rather than a spinner.
    ProductFeaturesScreen(
        attributes = state.product?.attributes.orEmpty(),
        description = state.product?.description.orEmpty(),
        onNavigateBack = onNavigateBack,
    )
}

/** One row a feature (title, then value), then the description's text; a note when there is neither. */
@Composable
fun ProductFeaturesScreen(
    attributes: List<ProductAttribute>,
    description: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier.fillMaxSize(), color = ImisColors.surfaceWhite) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.product_tab_features)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
            )
            // Checked before the list is built: no attributes and a blank description, whitespace
            // only included, count as nothing to show.
            if (attributes.isEmpty() && description.isBlank()) {
                EmptyView(title = stringResource(R.string.product_features_empty), modifier = Modifier.fillMaxSize())
                // Leaves the outer Column's lambda, so nothing is emitted below the top bar and
                // the empty note.
                return@Column
            }
            // verticalScroll lets a long list plus description scroll; the padding comes after the
            // scroll modifier, so it scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(ImisDimens.spacingLg),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // Every attribute is shown in order, and empty titles or values stay as empty
                // text.
                attributes.forEach { attribute ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Both texts take weight 1f, so the title and the value split the row into
                        // equal halves.
                        Text(
                            text = attribute.title,
                            modifier = Modifier.weight(1f),
                            color = ImisColors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Text(
                            text = attribute.value,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // A divider follows every row, the last one included.
                    HorizontalDivider()
                }
                // A blank description drops both its heading and its body while the attributes
                // still show.
                if (description.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.product_description_title),
                        modifier = Modifier.padding(top = ImisDimens.spacingSm),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // fromHtml parses the markup into styled text, so tags are rendered rather
                    // than shown raw.
                    Text(text = AnnotatedString.fromHtml(description), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
