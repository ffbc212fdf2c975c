// Server stand-in (not part of the app): reads multipart/form-data request bodies.
package co.brivedex.imis.stub

/** One part of a multipart/form-data body: its field [name], a file part's [fileName] and [contentType], its [bytes]. */
class FormPart(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = bytes.decodeToString()
}

/** The parts of a multipart/form-data request by field name; empty for any other body. */
fun Request.multipart(): Map<String, FormPart> {
    val boundary = headers["content-type"]?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"', ' ')
        ?.takeIf { it.isNotEmpty() } ?: return emptyMap()
    val delimiter = "--$boundary".toByteArray()
    val blank = "\r\n\r\n".toByteArray()
    val parts = mutableMapOf<String, FormPart>()
    var at = raw.indexOf(delimiter, 0)
    // Each part: delimiter, CRLF, headers, blank line, content, CRLF, next delimiter ("--" after the last one).
    while (at >= 0 && raw.getOrNull(at + delimiter.size) != '-'.code.toByte()) {
        val headersStart = at + delimiter.size + 2
        val headersEnd = raw.indexOf(blank, headersStart).takeIf { it >= 0 } ?: break
        val next = raw.indexOf(delimiter, headersEnd + blank.size).takeIf { it >= 0 } ?: break
        val partHeaders = String(raw, headersStart, headersEnd - headersStart, Charsets.UTF_8).lines()
        val disposition = partHeaders.firstOrNull { it.startsWith("content-disposition", ignoreCase = true) }.orEmpty()
        val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        if (name != null) {
            // A field name sent in several parts keeps only its last part here, although
            // multipart/form-data allows the same name to repeat.
            parts[name] = FormPart(
                name = name,
                fileName = Regex("""\bfilename="([^"]*)"""").find(disposition)?.groupValues?.get(1),
                contentType = partHeaders.firstOrNull { it.startsWith("content-type", ignoreCase = true) }?.substringAfter(':')?.trim(),
                bytes = raw.copyOfRange(headersEnd + blank.size, next - 2),
            )
        }
        at = next
    }
    return parts
}

/** The first index of [needle] in this array at or after [from], or -1. */
private fun ByteArray.indexOf(needle: ByteArray, from: Int): Int {
    for (i in from..size - needle.size) {
        if (needle.indices.all { this[i + it] == needle[it] }) return i
    }
    return -1
}
