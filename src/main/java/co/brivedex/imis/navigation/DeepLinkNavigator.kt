/*
 * Turns an incoming deep-link URI into one navigation call, chosen by the URI host. A payment
 * result carries a success flag and order ids, and a wallet result carries a success flag and a
 * message. A missing or unknown host does nothing.
 */
package co.brivedex.imis.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import co.brivedex.imis.core.navigation.route.AppRoutes

fun navigateFromDeepLinkUri(navController: NavController, uri: Uri) {
    val host = uri.host ?: return
    when (host) {
        "payment-result" -> {
            // Success holds only when the parameter is exactly "1"; a missing or different value
            // counts as failure.
            val success = uri.getQueryParameter("success") == "1"
            // order_ids wins over order_id. For example, "12, x,7" gives [12, 7], and missing
            // parameters give an empty list.
            val orderIds = (uri.getQueryParameter("order_ids") ?: uri.getQueryParameter("order_id").orEmpty())
                .split(",")
                .mapNotNull { it.trim().toIntOrNull() }
            navController.navigate(AppRoutes.paymentResult(orderIds, if (success) "success" else "failed")) {
                applyPaymentResultNavOptions()
            }
        }

        "wallet-result" -> {
            val success = uri.getQueryParameter("success") == "1"
            val message = uri.getQueryParameter("message").orEmpty()
            navController.navigate(AppRoutes.walletResult(success, message)) { applyWalletResultNavOptions() }
        }
    }
}

private fun NavOptionsBuilder.applyPaymentResultNavOptions() {
    // Prevents stacking a second copy of the result screen when it is already on top.
    launchSingleTop = true
}

private fun NavOptionsBuilder.applyWalletResultNavOptions() {
    launchSingleTop = true
}
