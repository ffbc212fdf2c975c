/*
 * Routes a composable's four arguments to one of four screen lambdas chosen by an id fixed at
 * construction, putting a stored NavController and transition-type string before them in every
 * call. Two constructors set the same fields with their parameters in swapped order.
 */
package app.navigation;

import androidx.compose.animation.AnimatedContentScope;

import co.brivedex.imis.navigation.graph.AccountNavGraphKt;
import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.MarketsNavGraphKt;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

import androidx.navigation.NavController;
import androidx.navigation.NavBackStackEntry;

public final class NavGraphRouteLambda implements Function4 {
    public final int $r8$classId;
    public final NavController $this_with;
    /**
     * Passed unchanged as the second argument to every target lambda.
     */
    public final String $transitionType;

    public NavGraphRouteLambda(NavController navController, String transitionType, int classId) {
        this.$r8$classId = classId;
        this.$this_with = navController;
        this.$transitionType = transitionType;
    }

    @Override
    public final Object invoke(Object s0, Object s1, Object s2, Object s3) {
        switch (this.$r8$classId) {
            case 0:
                // s3 is unboxed, so a null fourth argument throws NullPointerException before the
                // lambda runs.
                return AccountNavGraphKt.addressesScreen$lambda$16$lambda$15(this.$this_with, this.$transitionType, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 1:
                return AccountNavGraphKt.addressFormScreen$lambda$18$lambda$17(this.$this_with, this.$transitionType, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 2:
                return CommerceNavGraphKt.orderTrackingRouteContent$lambda$36(this.$this_with, this.$transitionType, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            // Ids 3 and up, and negative ids, all reach the market detail screen.
            default:
                return MarketsNavGraphKt.marketDetailScreen$lambda$15(this.$this_with, this.$transitionType, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
        }
    }

    /**
     * Sets the same fields as the first constructor, so new NavGraphRouteLambda(t, nav, 2) and new
     * NavGraphRouteLambda(nav, t, 2) both dispatch to order tracking with the same controller and
     * transition type.
     */
    public NavGraphRouteLambda(String transitionType, NavController navController, int classId) {
        this.$r8$classId = classId;
        this.$transitionType = transitionType;
        this.$this_with = navController;
    }
}
