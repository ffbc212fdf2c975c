package co.brivedex.imis.feature.support.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.protobuf.i1_2
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import icons.ImisIcons
import resources.ResourceIcons

/**
 * Extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
private fun LazyItemScope.spacerItem() {
    Spacer(Modifier.height(ImisDimens.spacerItem))
}

@Composable
private fun attachButton() {
    // Same icon as attachIcon, but with a content description so accessibility services announce
    // it.
    Icon(ImisIcons.attach(), stringResource(R.string.chat_attach), tint = ImisColors.brand)
}

@Composable
private fun closeButton() {
    // Sized explicitly to ImisDimens.iconMd, while the other icons in this file keep the Icon
    // default size.
    Icon(
        ResourceIcons.close(),
        stringResource(R.string.common_close),
        Modifier.size(ImisDimens.iconMd),
        tint = ImisColors.onSurfaceVariant,
    )
}

@Composable
private fun chatInputPlaceholder() {
    Text(stringResource(R.string.chat_input_placeholder), color = ImisColors.onSurfaceVariant)
}

@Composable
private fun galleryAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_gallery))
}

@Composable
private fun cameraAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_camera))
}

@Composable
private fun fileAttachmentLabel() {
    Text(stringResource(R.string.chat_attachment_file))
}

@Composable
private fun attachIcon() {
    // The null description marks the icon as decorative, so screen readers skip it.
    Icon(ImisIcons.attach(), null, tint = ImisColors.brand)
}

@Composable
private fun copyIcon() {
    Icon(painterResource(R.drawable.ic_copy), null, tint = ImisColors.brand)
}

@Composable
private fun chatIcon() {
    Icon(painterResource(R.drawable.ic_chat), null, tint = ImisColors.brand)
}

@Composable
private fun backButton() {
    // This function is private to the file, so the identical backButton in other files of this
    // package does not clash.
    Icon(i1_2.c(), stringResource(R.string.common_back))
}
