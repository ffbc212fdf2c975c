package co.brivedex.imis.feature.auth.ui;

import cf.a_2;

/**
 * Wraps one action in a final field that only the constructor sets.
 */
public final class ActionHolder {
    public final a_2 action;

    public ActionHolder(a_2 action) {
        this.action = action;
    }
}
