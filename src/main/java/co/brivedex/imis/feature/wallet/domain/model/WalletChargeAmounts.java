package co.brivedex.imis.feature.wallet.domain.model;

import gb.r6_2;

import java.util.List;

import lf.p_2;

public final class WalletChargeAmounts {
    public static final int $stable = 0;
    public static final WalletChargeAmounts INSTANCE = new WalletChargeAmounts();
    /**
     * RIAL_STEP is ten times TOMAN_STEP, so both currencies offer the same real amounts.
     */
    private static final int RIAL_STEP = 500000;
    private static final int TOMAN_STEP = 50000;

    private WalletChargeAmounts() {
    }

    // Whether the currency label denotes rials (in Persian or Latin script) rather than tomans.
    private final boolean isRial(String account) {
        // A null label is treated as not rial, so it gets the toman amounts.
        String it = account != null ? account : "";
        return p_2.r(it, "\u0631\u06cc\u0627\u0644", false) ||
                p_2.r(it, "rial", true);
    }

    /**
     * Returns three multiples of the step: 500000, 1000000 and 1500000 for rials, or 50000, 100000
     * and 150000 otherwise. The multiplication is done in long.
     */
    public final List<Long> presets(String account) {

        boolean rial = isRial(account);
        return rial ? r6_2.g(new Long[]{(long) RIAL_STEP, 2 * (long) RIAL_STEP, 3 * (long) RIAL_STEP}) : r6_2.g(new Long[]{(long) TOMAN_STEP, 2 * (long) TOMAN_STEP, 3 * (long) TOMAN_STEP});
    }

    public final long step(String account) {
        if (isRial(account)) {
            return (long) RIAL_STEP;
        }
        return (long) TOMAN_STEP;
    }
}
