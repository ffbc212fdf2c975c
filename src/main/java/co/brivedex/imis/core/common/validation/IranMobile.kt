/*
 * Cleans typed phone numbers and reduces every accepted prefix form to the ten local digits
 * beginning with 9. normalize is the single path, and isValid and toLocalWithoutZero both go
 * through it, so the three always agree.
 */
package co.brivedex.imis.core.common.validation

/**
 * Iranian mobile numbers. Accepted forms: 9xxxxxxxxx, 09xxxxxxxxx, 989xxxxxxxxx, +989xxxxxxxxx and
 * 00989xxxxxxxxx; the normal form is 09xxxxxxxxx.
 */
object IranMobile {

    private const val LOCAL_LENGTH = 10

    /**
     * Keeps digits only, with Persian and Arabic-Indic digits turned into ASCII. A leading + is
     * kept so that +98 stays as typed; spaces, dashes and any other character are dropped.
     */
    fun sanitizeInput(input: String): String {
        val out = StringBuilder(input.length)
        for (c in input) {
            // A + is kept only while nothing has been appended yet, so " +98..." keeps it after
            // the dropped space but "98+..." loses it.
            when (c) {
                in '0'..'9' -> out.append(c)
                in '\u06F0'..'\u06F9' -> out.append('0' + (c - '\u06F0'))
                in '\u0660'..'\u0669' -> out.append('0' + (c - '\u0660'))
                '+' -> if (out.isEmpty()) out.append(c)
            }
        }
        return out.toString()
    }

    fun isValid(input: String): Boolean = normalize(input) != null

    /**
     * Returns "09xxxxxxxxx", or null when the input is no Iranian mobile number.
     */
    fun normalize(input: String): String? {
        val sanitized = sanitizeInput(input)
        // A + is only accepted in front of the country code.
        val digits = if (sanitized.startsWith("+")) {
            sanitized.drop(1).takeIf { it.startsWith("98") } ?: return null
        } else {
            sanitized
        }
        val local = when {
            digits.startsWith("0098") -> digits.drop(4)
            // The 98 prefix is stripped only at twelve digits: 989121234567 becomes 9121234567,
            // while 9812345678 is left whole and passes as local digits.
            digits.startsWith("98") && digits.length == LOCAL_LENGTH + 2 -> digits.drop(2)
            digits.startsWith("0") -> digits.drop(1)
            else -> digits
        }
        // Example: 00989121234567 loses 0098 and yields 09121234567. 08121234567 fails because its
        // local part starts with 8.
        if (local.length != LOCAL_LENGTH || !local.startsWith("9")) return null
        return "0$local"
    }

    /**
     * Returns "9xxxxxxxxx", or null when the input is no Iranian mobile number.
     */
    fun toLocalWithoutZero(input: String): String? = normalize(input)?.drop(1)
}
