/*
 * Describes a file chosen for a chat message that has not been sent yet. A null mimeType is sent
 * as a generic binary type.
 */
package co.brivedex.imis.feature.support.presentation

import android.net.Uri

data class ChatPendingAttachment(
    val uri: Uri,
    val fileName: String,
    val mimeType: String?,
    val isImage: Boolean,
)
