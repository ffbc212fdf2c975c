package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.c
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.protobuf.i1_2
import app.compose.fc_2
import app.compose.i4_2
import app.compose.xc_2
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import e1.s_2
import e1.u0_2
import fb.v0_2
import s2.c_2
import s2.o_2

@Composable
internal fun addressFullText() {
    fc_2.b(text = v0_2.c(R.string.address_full))
}

@Composable
internal fun addressLabelText() {
    fc_2.b(text = v0_2.c(R.string.address_label))
}

@Composable
internal fun recipientPhoneText() {
    fc_2.b(text = v0_2.c(R.string.address_recipient_phone))
}

/**
 * Callable only with an s_2 receiver. The map picker title is the only child of the Box and uses
 * the brand color.
 */
@Composable
internal fun s_2.mapPickerCard() {
    Box(
        modifier = o_2.b.c(1.0f),
        contentAlignment = c_2.W,
    ) {
        fc_2.b(
            text = v0_2.c(R.string.map_picker_title),
            color = ImisColors.brand,
            style = xc_2.a.current.k,
        )
    }
}

@Composable
internal fun u0_2.cartRemoveCancelContent() {
    fc_2.b(
        text = v0_2.c(R.string.cart_remove_confirm_cancel),
        color = ImisColors.onSurfaceVariant,
    )
}

/**
 * Same content as backButtonIcon. The icon's only description is the common_back string, so change
 * both together to keep the two back controls alike.
 */
@Composable
internal fun addressFormBackButtonIcon() {
    i4_2.b(
        imageVector = i1_2.c(),
        contentDescription = v0_2.c(
            R.string.common_back,
        ),
    )
}
