/*
 * AuthStringLambda fits one of two composable bodies to the two-argument Function2 shape. invoke
 * casts its arguments to a Composer and an int, then forwards them with the four stored values to
 * a static function that classId selects.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import co.brivedex.imis.feature.cart.ui.CartScreenKt;

import kotlin.jvm.functions.Function2;

public final class AuthStringLambda implements Function2 {
    public final int classId;
    public final String text;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public AuthStringLambda(String text, Modifier modifier, int changed, int defaults, int classId) {
        this.classId = classId;
        this.text = text;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A classId of 0 goes to the auth onboarding choice body, and any other value, not only 1,
        // falls through to the cart item body.
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                // Unboxing throws a NullPointerException when obj2 is null, and a non-Integer obj2
                // throws a ClassCastException.
                int intValue = (Integer) obj2;
                return AuthScreenKt.AuthOnboardingChoice$lambda$1$lambda$0(this.text, this.modifier, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return CartScreenKt.CartItemContent$lambda$5$lambda$4(this.text, this.modifier, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
