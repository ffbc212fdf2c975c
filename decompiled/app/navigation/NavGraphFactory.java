/*
 * Adapts a four-argument call to one of two targets chosen by the id given at construction. Id 0
 * forwards the arguments to a composable lambda, and any other id builds a new ContextComponent
 * from them.
 */
package app.navigation;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;

import callback.EventSink;

import co.brivedex.imis.navigation.graph.ComposableSingletons$ContentNavGraphKt;

import component.ComponentOptions;
import component.ContextComponent;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

import androidx.navigation.NavBackStackEntry;

import scope.ScopeContext;

public final class NavGraphFactory implements Function4 {
    public final int $r8$classId;

    public NavGraphFactory(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke(Object s0, Object s1, Object s2, Object s3) {
        switch (this.$r8$classId) {
            case 0:
                // s3 is passed on as a boxed Integer, not unboxed.
                return ComposableSingletons$ContentNavGraphKt.lambda$895491660$lambda$22$lambda$21((AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, (Integer) s3);
            default:
                // The arguments are cast in order to ScopeContext, Context, ComponentOptions and
                // EventSink, and a mismatch throws ClassCastException.
                return new ContextComponent((ScopeContext) s0, (Context) s1, (ComponentOptions) s2, (EventSink) s3);
        }
    }
}
