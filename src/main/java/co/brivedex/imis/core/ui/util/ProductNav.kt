/*
 * Routes a product tap by the price override's navigation action. Two of the cases are handed to
 * caller callbacks, and the external URL case starts a view intent directly.
 */
package co.brivedex.imis.core.ui.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.brivedex.imis.core.model.product.PriceOverride
import co.brivedex.imis.core.model.product.PriceOverrideNavAction
import co.brivedex.imis.core.model.product.navAction

/**
 * Follows a tap on a product card as its price override says ([navAction]):
 * - the product itself: [onOpenProduct];
 * - sold elsewhere: the override's url in the browser (nothing happens when no app can open it);
 * - sold by contact: [onOpenContactUs], the caller's price-override handler (the contact route).
 */
fun handleProductNav(
    priceOverride: PriceOverride?,
    context: Context,
    onOpenProduct: () -> Unit,
    onOpenContactUs: () -> Unit,
) {
    // navAction is called on the nullable override, so a product with no override takes whichever
    // action navAction returns for null.
    when (val action = priceOverride.navAction()) {
        PriceOverrideNavAction.OpenProduct -> onOpenProduct()
        PriceOverrideNavAction.OpenContactUs -> onOpenContactUs()
        is PriceOverrideNavAction.OpenExternalUrl -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.url))
            // Starting an activity from a non-Activity context needs a new task, or Android
            // refuses to start it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No browser: the tap does nothing.
            }
        }
    }
}
