package co.brivedex.imis.feature.auth.presentation;

import gb.q9_2;

import ue.a_2;

public enum AuthStep {
    EnterPhone,
    EnterOtp,
    Register;

    /**
     * Built once from values(), so entries follow declaration order; reordering the constants
     * changes it.
     */
    private static final a_2 $ENTRIES = q9_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
