/*
 * Connects the category list to navigation. State is collected with lifecycle awareness and drawn
 * by CategoriesScreen, whose events and category clicks go straight back to the view model. The
 * view model answers a click with a one-shot effect. This route turns that effect into a step to
 * the next level, a catalog step that passes all seven arguments in their declared order, or a
 * short toast.
 */
package co.brivedex.imis.feature.catalog.ui

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiEffect
import co.brivedex.imis.feature.catalog.presentation.CategoriesViewModel

/**
 * One level of the category tree. A category with sub-categories opens the next level
 * ([onSubCategory] with its id and title); any other opens its catalog through [onCatalog]
 * (id, title, products tab, markets tab, initial tab, empty state, replace the current entry),
 * or, when it has nothing to show, a short message.
 */
@Composable
fun CategoriesRoute(
    onSubCategory: (Int, String) -> Unit,
    onCatalog: (Int, String, Boolean, Boolean, Int, Boolean, Boolean) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoriesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so the
    // screen takes no updates in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read during composition: the effect handler runs outside it.
    val context = LocalContext.current
    // Navigation arrives as effects rather than as state, so recomposing the screen does not
    // repeat a step already taken.
    CollectUiEffect(viewModel.effect) { effect ->
        when (effect) {
            is CategoriesUiEffect.NavigateToSubCategory -> onSubCategory(effect.categoryId, effect.title)
            is CategoriesUiEffect.NavigateToCatalog -> onCatalog(
                effect.categoryId,
                effect.title,
                effect.showProductsTab,
                effect.showMarketsTab,
                effect.initialTab,
                effect.showEmpty,
                effect.replaceCurrent,
            )
            // The message text is read through the context captured during composition, because
            // this handler runs outside composition.
            CategoriesUiEffect.ShowNoProducts -> Toast.makeText(
                context,
                context.getString(R.string.categories_no_products),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
    // Back goes through the caller directly; every other interaction goes through the view model.
    CategoriesScreen(
        state           = state,
        onEvent         = viewModel::onEvent,
        onCategoryClick = viewModel::onCategoryClick,
        onNavigateBack  = onBack,
    )
}
