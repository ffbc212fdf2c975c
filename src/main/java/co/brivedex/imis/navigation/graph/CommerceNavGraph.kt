/*
 * Registers the cart, checkout, payment, payment result and order destinations, and the
 * NavController extensions below decide what each callback does to the back stack. Data flows from
 * cart to checkout through the cart entry's saved state, and from checkout to payment as query
 * arguments. From payment or its result, it flows on to order detail, orders or home, with the
 * stack cut back to home. Each destination turns its arguments into plain values with fallbacks,
 * builds callbacks remembered on navController and passes them to a feature route composable. Only
 * tracking receives the neshanApiKey.
 */
package co.brivedex.imis.navigation.graph

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.brivedex.imis.core.navigation.route.AppRoutes
import co.brivedex.imis.feature.cart.ui.CartRoute
import co.brivedex.imis.feature.checkout.ui.CheckoutRoute
import co.brivedex.imis.feature.orders.ui.OrderDetailRoute
import co.brivedex.imis.feature.orders.ui.OrderTrackingRoute
import co.brivedex.imis.feature.orders.ui.OrdersRoute
import co.brivedex.imis.feature.payment.ui.PaymentResultRoute
import co.brivedex.imis.feature.payment.ui.PaymentRoute

fun NavGraphBuilder.commerceGraph(navController: NavController, neshanApiKey: String) {
    composable("cart") {
        // Keyed on navController so the same lambda instances survive recomposition and are
        // rebuilt only if the controller changes.
        val onOpenCheckout = remember(navController) { { note: String, cartPayable: Long -> navController.openCheckout(note, cartPayable) } }
        // Back from the cart goes up one level, while continuing shopping returns to the existing
        // home entry.
        val onBack = remember(navController) { { navController.goBackFromCart() } }
        val onContinueShopping = remember(navController) { { navController.navigateHomeFromCartSingleTop() } }
        CartRoute(
            onOpenCheckout,
            onBack,
            onContinueShopping,
        )
    }

    composable("checkout") { backStackEntry ->
        // The cart stores its note and payable amount on its own entry before navigating here.
        val savedState = navController.previousBackStackEntry?.savedStateHandle

        // If checkout is reached by any other route, the keys are absent and it shows an empty
        // note and a payable of 0.
        val cartNote: String = savedState?.get<String>("cart_note") ?: ""
        val cartPayable: Long = savedState?.get<Long>("cart_payable") ?: 0L

        // The chosen address, method, delivery time and note are forwarded unchanged, and
        // navigateToPayment encodes them through AppRoutes.payment.
        val onContinue = remember(navController) { { addressId: Int, methodId: Int, deliveryTime: String?, note: String? ->
            navController.navigateToPayment(addressId, methodId, deliveryTime, note)
        } }
        val onOpenAddresses = remember(navController) { { navController.navigateToAddresses() } }
        val onAddNewAddress = remember(navController) { { navController.navigateToAddressForm() } }
        val onBack = remember(navController) { { navController.goBackFromCheckout() } }

        CheckoutRoute(
            onContinue,
            onOpenAddresses,
            onAddNewAddress,
            onBack,
            cartNote,
            cartPayable,
            backStackEntry,
        )
    }

    // All four arguments sit in the query part, so each one is optional and falls back to its
    // default when left out.
    composable(
        "payment?addressId={addressId}&methodId={methodId}&deliveryTime={deliveryTime}&note={note}",
        listOf(
            navArgument("addressId") {
                // Declared as a nullable string because NavType.IntType cannot be nullable. It is
                // parsed below, and anything non-numeric becomes 0.
                type = NavType.StringType
                nullable = true
                defaultValue = "0"
            },
            navArgument("methodId") {
                // methodId follows the same string-with-fallback scheme as addressId.
                type = NavType.StringType
                nullable = true
                defaultValue = "0"
            },
            navArgument("deliveryTime") {
                type = NavType.StringType
                nullable = true
                // deliveryTime and note have no default text, so an absent value stays null.
                defaultValue = null
            },
            navArgument("note") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
        ),
    ) { backStack ->
        val args = backStack.arguments

        // For example, "12" gives 12, while "abc" or a missing bundle gives 0.
        val addressId: Int = args?.getString("addressId")?.toIntOrNull() ?: 0
        val methodId: Int = args?.getString("methodId")?.toIntOrNull() ?: 0
        // A blank or whitespace-only value is treated like an absent one, so PaymentRoute only
        // ever sees null or real text.
        val deliveryTime: String? = args?.getString("deliveryTime")?.takeIf { it.isNotBlank() }
        val note: String? = args?.getString("note")?.takeIf { it.isNotBlank() }

        val onOrderDetail = remember(navController) { { orderId: Int -> navController.navigateToOrderDetailFromPayment(orderId) } }
        // Back from payment lands on the cart, because checkout was popped when payment was
        // opened.
        val onBack = remember(navController) { { navController.goBackFromPayment() } }

        PaymentRoute(
            addressId,
            methodId,
            deliveryTime,
            note,
            onOrderDetail,
            onBack,
        )
    }

    // Both arguments are in the query, so a bare payment/result opens with no order ids and the
    // status failed.
    composable(
        "payment/result?orderIds={orderIds}&status={status}",
        listOf(
            navArgument("orderIds") {
                type = NavType.StringType
                nullable = true
                defaultValue = ""
            },
            navArgument("status") {
                type = NavType.StringType
                nullable = true
                defaultValue = "failed"
            },
        ),
    ) { entry ->
        val args = entry.arguments

        val orderIdsStr = args?.getString("orderIds") ?: ""
        // Malformed items are dropped. "12, x,7" gives [12, 7], and an empty string gives an empty
        // list because split yields a single "".
        val orderIds: List<Int> = orderIdsStr.split(",")
            .mapNotNull { it.trim().toIntOrNull() }

        // The "" fallback applies only when the entry has no arguments. A missing query parameter
        // gets the declared default "failed".
        val statusStr = args?.getString("status") ?: ""
        // Opening an order from the result uses the same helper as payment, so home stays and the
        // payment screens are removed.
        val onOrderDetail = remember(navController) { { orderId: Int -> navController.navigateToOrderDetailFromPayment(orderId) } }
        val onOrders = remember(navController) { { navController.navigateToOrdersFromPayment() } }
        val onHome = remember(navController) { { navController.navigateHomeFromPaymentResult() } }

        // The status is passed on as raw text; this graph gives it no meaning beyond the default
        // failed.
        PaymentResultRoute(
            orderIds,
            statusStr,
            onOrderDetail,
            onOrders,
            onHome,
        )
    }

    // Orders opens each detail or tracking page as a new entry on top of the list.
    composable("orders") {
        val onOpenDetail = remember(navController) { { orderId: Int -> navController.openOrderDetail(orderId) } }
        val onOpenTracking = remember(navController) { { orderId: Int -> navController.openOrderTracking(orderId) } }
        val onBack = remember(navController) { { navController.goBackFromOrders() } }

        OrdersRoute(
            onOpenDetail,
            onOpenTracking,
            onBack,
        )
    }

    // orderId is a required IntType path segment, so any entry matching this route carries it, and
    // the !! and getInt below hold.
    composable(
        "order/{orderId}",
        listOf(
            navArgument("orderId") {
                type = NavType.IntType
            },
        ),
    ) { entry ->
        val orderId = entry.arguments!!.getInt("orderId")

        val onTracking = remember(navController) { { id: Int -> navController.navigateToOrderTrackingFromDetail(id) } }
        val onBack = remember(navController) { { navController.goBackFromOrderDetail() } }

        OrderDetailRoute(
            orderId,
            onTracking,
            onBack,
        )
    }

    // Tracking uses the same required integer orderId as the detail route.
    composable(
        "order/{orderId}/tracking",
        listOf(
            navArgument("orderId") {
                type = NavType.IntType
            },
        ),
    ) { entry ->
        val orderId = entry.arguments!!.getInt("orderId")

        // launchSingleTop only reuses an order detail entry that is already on top of the stack.
        val onOpenDetail = remember(navController) { { id: Int -> navController.navigateToOrderDetailSingleTop(id) } }
        val onBack = remember(navController) { { navController.goBackFromTracking() } }

        OrderTrackingRoute(
            orderId,
            neshanApiKey,
            onOpenDetail,
            onBack,
        )
    }
}

/**
 * The note and payable are written to the cart's own entry before navigating, because checkout
 * reads them from its previous back stack entry. After navigate() the current entry would be
 * checkout, so this order must not be swapped.
 */
private fun NavController.openCheckout(note: String, cartPayable: Long) {
    // If there is no current entry, nothing is saved, and checkout then falls back to an empty
    // note and a payable of 0.
    currentBackStackEntry?.savedStateHandle?.apply {
        this["cart_note"] = note
        this["cart_payable"] = cartPayable
    }
    navigate("checkout")
}

private fun NavController.goBackFromCart() {
    // navigateUp returns to the entry below, and the other back helpers in this graph do the same.
    navigateUp()
}

private fun NavController.navigateHomeFromCartSingleTop() {
    navigate("home") {
        // Clears every screen above home. With launchSingleTop, the existing home entry is reused
        // rather than a second one being stacked.
        popUpTo("home") { inclusive = false }
        launchSingleTop = true
    }
}

/**
 * The route is built by AppRoutes.payment from the same four values that the payment destination
 * parses back.
 */
private fun NavController.navigateToPayment(addressId: Int, methodId: Int, deliveryTime: String?, note: String?) {
    navigate(AppRoutes.payment(addressId, methodId, deliveryTime, note)) {
        // Everything above cart, including checkout, is removed, so Back from payment returns to
        // the cart.
        popUpTo("cart") { inclusive = false }
    }
}

private fun NavController.navigateToAddresses() {
    navigate("profile/addresses")
}

private fun NavController.navigateToAddressForm() {
    // AppRoutes.addressForm is called with its default arguments.
    navigate(AppRoutes.addressForm())
}

private fun NavController.goBackFromCheckout() {
    navigateUp()
}

private fun NavController.navigateToOrderDetailFromPayment(orderId: Int) {
    navigate(AppRoutes.orderDetail(orderId)) {
        // Keeps home and drops the payment screens, so Back from the order detail lands on home.
        popUpTo("home") { inclusive = false }
    }
}

private fun NavController.navigateToOrdersFromPayment() {
    navigate("orders") {
        // launchSingleTop stops a second orders entry being pushed if orders is already on top
        // after the pop.
        popUpTo("home") { inclusive = false }
        launchSingleTop = true
    }
}

private fun NavController.navigateHomeFromPaymentResult() {
    // Inclusive pops the existing home as well, so a fresh home entry replaces it rather than
    // being reused.
    navigate("home") { popUpTo("home") { inclusive = true } }
}

private fun NavController.goBackFromPayment() {
    navigateUp()
}

private fun NavController.goBackFromOrders() {
    navigateUp()
}

private fun NavController.openOrderDetail(orderId: Int) {
    navigate(AppRoutes.orderDetail(orderId))
}

private fun NavController.openOrderTracking(orderId: Int) {
    navigate(AppRoutes.orderTracking(orderId))
}

/**
 * Like openOrderTracking, this pushes a fresh tracking entry on every call, without
 * launchSingleTop.
 */
private fun NavController.navigateToOrderTrackingFromDetail(orderId: Int) {
    navigate(AppRoutes.orderTracking(orderId))
}

private fun NavController.goBackFromOrderDetail() {
    navigateUp()
}

private fun NavController.navigateToOrderDetailSingleTop(orderId: Int) {
    navigate(AppRoutes.orderDetail(orderId)) {
        launchSingleTop = true
    }
}

private fun NavController.goBackFromTracking() {
    navigateUp()
}
