/*
 * Converts numbers between ASCII and Persian digits and formats prices. Grouping is done on ASCII
 * digits first, and the result is converted to Persian at the end.
 */
package co.brivedex.imis.core.ui.util

private const val PERSIAN_ZERO = '\u06F0'
private const val ARABIC_INDIC_ZERO = '\u0660'
private const val PERSIAN_THOUSANDS_SEPARATOR = '\u066C'

/** The number in Persian digits, no grouping: 1250 -> "۱۲۵۰". */
fun Int.toPersianString(): String = toString().toPersianDigits()

/** The number in Persian digits grouped by thousands: 1250000 -> "۱٬۲۵۰٬۰۰۰". */
fun Int.toPersianNumberString(): String = toLong().toPersianNumberString()

/** The number in Persian digits grouped by thousands: 1250000 -> "۱٬۲۵۰٬۰۰۰". */
fun Long.toPersianNumberString(): String {
    // The sign is removed so that grouping counts digits only; it is added back as "-" on return.
    val digits = toString().removePrefix("-")
    val grouped = StringBuilder(digits.length + digits.length / 3)
    // A separator goes before each digit that has a multiple of three digits after it. For
    // "1250000" (length 7) that is indexes 1 and 4, giving 1,250,000 before digit conversion.
    digits.forEachIndexed { index, c ->
        if (index > 0 && (digits.length - index) % 3 == 0) grouped.append(PERSIAN_THOUSANDS_SEPARATOR)
        grouped.append(c)
    }
    val sign = if (this < 0) "-" else ""
    return sign + grouped.toString().toPersianDigits()
}

/** Persian and Arabic-Indic digits turned into ASCII ones; every other character stays. */
fun String.toEnglishDigits(): String = buildString(length) {
    for (c in this@toEnglishDigits) {
        // The offset from each zero maps ۳ and ٣ alike to 3.
        append(
            when (c) {
                in PERSIAN_ZERO..'\u06F9' -> '0' + (c - PERSIAN_ZERO)
                in ARABIC_INDIC_ZERO..'\u0669' -> '0' + (c - ARABIC_INDIC_ZERO)
                else -> c
            },
        )
    }
}

/** A price in grouped Persian digits followed by its unit: "۱٬۲۵۰٬۰۰۰ تومان"; no unit when blank. */
fun formatPriceWithUnit(price: Long, unit: String?): String {
    val amount = price.toPersianNumberString()
    // The unit is trimmed; a null or blank unit leaves the amount alone.
    return if (unit.isNullOrBlank()) amount else "$amount ${unit.trim()}"
}

private fun String.toPersianDigits(): String = buildString(length) {
    for (c in this@toPersianDigits) append(if (c in '0'..'9') PERSIAN_ZERO + (c - '0') else c)
}
