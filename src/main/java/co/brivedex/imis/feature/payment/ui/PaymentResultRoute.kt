package co.brivedex.imis.feature.payment.ui

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import co.brivedex.imis.core.ui.effect.CollectUiEffect
import co.brivedex.imis.feature.payment.presentation.PaymentUiEffect
import co.brivedex.imis.feature.payment.presentation.PaymentUiEvent
import co.brivedex.imis.feature.payment.presentation.PaymentViewModel

/** Verifies the payment result for the first of [orderIds] and forwards navigation effects to the given callbacks. */
@Composable
fun PaymentResultRoute(
	orderIds: List<Int>,
	status: String,
	onNavigateToOrderDetail: (Int) -> Unit,
	onNavigateToOrders: () -> Unit,
	onNavigateToHome: () -> Unit,
	model: PaymentViewModel = hiltViewModel(),
) {
	val state by model.state.collectAsState()
	val context = LocalContext.current

	// Keyed on orderIds and status, so verification runs once per pair rather than on every
	// recomposition.
	LaunchedEffect(orderIds, status) {
		// Only the first order id is verified. An empty list sends 0 as the order id.
		model.onEvent(PaymentUiEvent.VerifyPayment(orderId = orderIds.firstOrNull() ?: 0, status = status))
	}
	// Navigation effects map onto the callbacks; a verify error is shown. The gateway is opened only by payment.
	CollectUiEffect(model.effect) { effect ->
		when (effect) {
			is PaymentUiEffect.NavigateToOrderDetail -> onNavigateToOrderDetail(effect.orderId)
			PaymentUiEffect.NavigateToOrders -> onNavigateToOrders()
			is PaymentUiEffect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
			is PaymentUiEffect.OpenPaymentGateway -> Unit
		}
	}

	PaymentResultScreen(state = state, onNavigateToHome = onNavigateToHome, onNavigateToOrders = onNavigateToOrders)
}
