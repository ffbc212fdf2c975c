/*
 * Groups the gallery, camera and file launch callbacks for attachment picking.
 */
package co.brivedex.imis.feature.support.ui

data class ChatAttachmentPickerActions(
    val launchGallery: () -> Unit,
    val launchCamera: () -> Unit,
    val launchFile: () -> Unit,
)
