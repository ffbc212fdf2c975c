/*
 * ActionHolder wraps a single Function0 in a public final field that its constructor sets once.
 */
package co.brivedex.imis.feature.auth.ui;

import kotlin.jvm.functions.Function0;

public final class ActionHolder {
    public final Function0 action;

    public ActionHolder(Function0 action) {
        this.action = action;
    }
}
