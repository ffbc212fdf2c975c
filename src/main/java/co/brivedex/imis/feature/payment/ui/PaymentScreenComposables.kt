package co.brivedex.imis.feature.payment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import icons.CloseIcon

@Composable
fun PaymentTitle() = Text(stringResource(R.string.payment_title))

@Composable
fun PaymentBackIcon() = Icon(i1_2.c(), stringResource(R.string.common_back))

@Composable
fun RowScope.PaymentGatewayPickAction() = Text(stringResource(R.string.payment_gateway_pick_action),
	color = ImisColors.surfaceWhite)

@Composable
fun PaymentDiscountLabel() = Text(stringResource(R.string.payment_discount_label))

@Composable
fun PaymentDiscountClearIcon() = Icon(CloseIcon.get(),
	stringResource(R.string.payment_discount_clear),
	tint = ImisColors.onSurfaceVariant)

@Composable
fun PaymentCloseIcon() = Icon(CloseIcon.get(), stringResource(R.string.common_close))
