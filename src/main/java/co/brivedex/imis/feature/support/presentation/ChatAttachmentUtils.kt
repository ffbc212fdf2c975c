package co.brivedex.imis.feature.support.presentation

import android.content.ContentResolver
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the `message_file` multipart part from the attachment's content.
 * Returns null if the stream can't be opened or reading it fails.
 */
fun buildChatMessageFilePart(
    contentResolver: ContentResolver,
    attachment: ChatPendingAttachment,
): MultipartBody.Part? = runCatching {
    // Falls back to a generic binary type when no MIME type is known.
    val mime = attachment.mimeType ?: "application/octet-stream"
    // Reads the whole file into memory. A null stream ends the build with null rather than an
    // empty part.
    val bytes = contentResolver.openInputStream(attachment.uri)?.use { it.readBytes() }
        ?: return@runCatching null
    val body = bytes.toRequestBody(mime.toMediaTypeOrNull())
    MultipartBody.Part.createFormData("message_file", attachment.fileName, body)
}.getOrNull()
