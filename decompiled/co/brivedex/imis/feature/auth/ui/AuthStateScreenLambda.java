/*
 * Adapts two state-content renderers to a two-argument function that takes a composer and an
 * update flag. invoke casts its two arguments and forwards them, together with the five captured
 * values, to the function that classId chooses.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import co.brivedex.imis.feature.auth.presentation.AuthUiState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds the auth state, event handler, modifier and the changed and defaults masks captured at
 * creation, and replays them on each invoke.
 */
public final class AuthStateScreenLambda implements Function2 {
    public final int classId;
    public final AuthUiState state;
    public final Function1 onEvent;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * classId comes last in the parameter list but is the first thing invoke reads; every field is
     * final, so one instance always renders the same content.
     */
    public AuthStateScreenLambda(AuthUiState state, Function1 onEvent, Modifier modifier, int changed, int defaults, int classId) {
        this.classId = classId;
        this.state = state;
        this.onEvent = onEvent;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Id 0 renders primaryStateContent; any other id renders secondaryStateContent.
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                // A null second argument throws NullPointerException here when the Integer is
                // unboxed.
                int intValue = (Integer) obj2;
                return AuthScreenKt.primaryStateContent(this.state, this.onEvent, this.modifier, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return AuthScreenKt.secondaryStateContent(this.state, this.onEvent, this.modifier, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
