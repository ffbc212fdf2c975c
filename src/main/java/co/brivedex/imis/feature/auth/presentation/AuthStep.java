/*
 * AuthStep names the three auth steps in declaration order: EnterPhone, EnterOtp, Register.
 * getEntries returns a list built once from values() and cached.
 */
package co.brivedex.imis.feature.auth.presentation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthStep {
    EnterPhone,
    EnterOtp,
    Register;

    private static final EnumEntries<AuthStep> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthStep> getEntries() {
        return ENTRIES;
    }
}
