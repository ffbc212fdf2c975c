/*
 * Picks charge amounts by currency label: a label read as rial gets the larger step and its
 * multiples, and anything else gets the toman ones.
 */
package co.brivedex.imis.feature.wallet.domain.model

object WalletChargeAmounts {
    /**
     * RIAL_STEP is ten times TOMAN_STEP, so both currencies offer the same real amounts.
     */
    private const val RIAL_STEP = 500000
    private const val TOMAN_STEP = 50000

    // Whether the currency label denotes rials (in Persian or Latin script) rather than tomans.
    private fun isRial(currencyUnit: String?): Boolean {
        // A null label is treated as not rial, so it gets the toman amounts.
        val label = currencyUnit ?: ""
        // The escaped Persian-script label is matched case-sensitively and the Latin one ignoring
        // case, so "Rial" also counts.
        return label.contains("\u0631\u06cc\u0627\u0644", false) ||
            label.contains("rial", true)
    }

    /**
     * Returns three multiples of the step: 500000, 1000000 and 1500000 for rials, or 50000, 100000
     * and 150000 otherwise. The multiplication is done in long.
     */
    fun presets(currencyUnit: String?): List<Long> {

        return if (isRial(currencyUnit)) listOf(RIAL_STEP.toLong(), 2 * RIAL_STEP.toLong(), 3 * RIAL_STEP.toLong()) else listOf(TOMAN_STEP.toLong(), 2 * TOMAN_STEP.toLong(), 3 * TOMAN_STEP.toLong())
    }

    /**
     * For example, step("Rial") is 500000 and step(null) is 50000.
     */
    fun step(currencyUnit: String?): Long {
        if (isRial(currencyUnit)) {
            return RIAL_STEP.toLong()
        }
        return TOMAN_STEP.toLong()
    }
}
