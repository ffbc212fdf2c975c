/*
 * Small payment-screen composables, each rendering one Material 3 Text or Icon whose text or
 * content description is read from the design system's string resources, so labels follow the
 * app's localisation.
 */
package co.brivedex.imis.feature.payment.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors

@Composable
fun PaymentTitle() = Text(stringResource(R.string.payment_title))

@Composable
fun PaymentBackIcon() = Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))

/**
 * Declared as a RowScope extension, so it can only be called inside a row scope, such as a Row's
 * content lambda; the text is drawn in ImisColors.surfaceWhite.
 */
@Composable
fun RowScope.PaymentGatewayPickAction() = Text(stringResource(R.string.payment_gateway_pick_action),
	color = ImisColors.surfaceWhite)

@Composable
fun PaymentDiscountLabel() = Text(stringResource(R.string.payment_discount_label))

/**
 * Uses the same Close glyph as PaymentCloseIcon but with the discount-clear description and an
 * onSurfaceVariant tint.
 */
@Composable
fun PaymentDiscountClearIcon() = Icon(Icons.Default.Close,
	stringResource(R.string.payment_discount_clear),
	tint = ImisColors.onSurfaceVariant)

@Composable
fun PaymentCloseIcon() = Icon(Icons.Default.Close, stringResource(R.string.common_close))
