package co.brivedex.imis.feature.addresses.ui

import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.o
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.protobuf.i1_2
import app.compose.fc_2
import app.compose.i4_2
import app.compose.xc_2
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import e1.u0_2
import fb.la_2
import fb.v0_2
import s2.o_2

@Composable
internal fun u0_2.deleteButtonContent() {
    // The icon comes first and the text second. The text's spacingXs start offset sits between
    // them, and both use stateError.
    i4_2.b(
        v0_2.a(),
        null,
        modifier = o_2.b.l(ImisDimens.spacingLg),
        tint = ImisColors.stateError,
    )
    fc_2.b(
        text = v0_2.c(
            R.string.addresses_delete,
        ),
        modifier = o_2.b.o(start = ImisDimens.spacingXs),
        color = ImisColors.stateError,
        style = xc_2.a.current.l,
    )
}

@Composable
internal fun u0_2.editButtonContent() {
    fc_2.b(
        text = v0_2.c(
            R.string.addresses_edit,
        ),
        color = ImisColors.brand,
        style = xc_2.a.current.l,
    )
    // The contentDescription is null because the addresses_edit text emitted just before this icon
    // already names the action. The icon follows that text with a spacingXxs start gap.
    i4_2.b(
        imageVector = la_2.b(),
        contentDescription = null,
        modifier = o_2.b.l(ImisDimens.iconMd).o(start = ImisDimens.spacingXxs),
        tint = ImisColors.brand,
    )
}

@Composable
internal fun titleText() {
    fc_2.b(v0_2.c(R.string.addresses_title))
}

@Composable
internal fun backButtonIcon() {
    i4_2.b(
        imageVector = i1_2.c(),
        contentDescription = v0_2.c(
            R.string.common_back,
        ),
    )
}
