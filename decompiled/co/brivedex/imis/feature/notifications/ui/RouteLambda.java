/*
 * Packs three Compose content lambdas into one Function3 class. Each constructor fixes kind and
 * stores its captured values in the shared primary, secondary, flag and tertiary fields. invoke
 * casts them back and forwards them, with the three call arguments, to a screen function. The
 * fields hold different types per kind, so their meaning depends on which constructor ran.
 */
package co.brivedex.imis.feature.notifications.ui;

import co.brivedex.imis.feature.notifications.presentation.NotificationsUiState;
import co.brivedex.imis.feature.profile.ui.IntroduceRouteKt;
import co.brivedex.imis.feature.support.presentation.ContactUsUiState;
import co.brivedex.imis.feature.support.ui.ContactUsRouteKt;

import e1.s_2;
import e1.u0_2;

import g2.d1_2;
import androidx.compose.runtime.Composer;

import app.coroutine2.c_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class RouteLambda implements Function3 {
    // Selects which body this shared lambda class runs.
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final boolean flag;
    public final Object tertiary;

    /**
     * tertiary holds a String in this kind; case 1 casts it back to String.
     */
    public RouteLambda(Function0 primary, Function0 secondary, boolean flag, String tertiary) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.tertiary = tertiary;
    }

    /**
     * tertiary holds the state holder as in kind 0, but secondary holds the callback rather than a
     * UI state.
     */
    public RouteLambda(ContactUsUiState state, boolean flag, d1_2 stateHolder, Function1 callback) {
        this.kind = 2;
        this.primary = state;
        this.flag = flag;
        this.tertiary = stateHolder;
        this.secondary = callback;
    }

    public RouteLambda(c_2 primary, boolean flag, NotificationsUiState state, d1_2 stateHolder) {
        this.kind = 0;
        this.primary = primary;
        this.flag = flag;
        this.secondary = state;
        this.tertiary = stateHolder;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (this.kind) {
            case 0:
                // Values are forwarded as primary, flag, secondary, tertiary, not in field
                // declaration order.
                return NotificationsScreenKt.notificationsScreen((c_2) this.primary, this.flag, (NotificationsUiState) this.secondary, (d1_2) this.tertiary, (u0_2) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            case 1:
                return IntroduceRouteKt.inviteLinkSection((Function0) this.primary, (Function0) this.secondary, this.flag, (String) this.tertiary, (s_2) arg1, (Composer) arg2, ((Integer) arg3).intValue());
            // Reached for kind 2. The casts match only what the ContactUsUiState constructor
            // stored, so any other stored types would fail with ClassCastException.
            default:
                return ContactUsRouteKt.subjectDropdown((ContactUsUiState) this.primary, this.flag, (d1_2) this.tertiary, (Function1) this.secondary, (androidx.compose.material3.a_2) arg1, (Composer) arg2, ((Integer) arg3).intValue());
        }
    }
}
