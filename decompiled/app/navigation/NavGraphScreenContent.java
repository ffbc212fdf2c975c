/*
 * Routes screen content for the navigation graphs through a single Function4 object. Each instance
 * keeps a NavController and an integer id, both set in the constructor and never changed. invoke
 * switches on the id to call one function from AccountNavGraphKt, CommerceNavGraphKt,
 * ContentNavGraphKt or HomeCatalogNavGraphKt. The four Object arguments are cast to the target's
 * parameter types, with the last unboxed to int, and the target's result is returned unchanged.
 * Ids are grouped by graph: 0 to 4 account, 5 to 11 commerce, 12 to 19 content, and 20 upward home
 * and catalog.
 */
package app.navigation;

import androidx.compose.animation.AnimatedContentScope;

import co.brivedex.imis.navigation.graph.AccountNavGraphKt;
import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.ContentNavGraphKt;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

import androidx.navigation.NavController;
import androidx.navigation.NavBackStackEntry;

/**
 * One class stands in for 30 screen-content callbacks. $r8$classId picks which one runs, and
 * $this_with is passed as the first argument to each.
 */
public final class NavGraphScreenContent implements Function4 {
    /**
     * Read only by the switch in invoke. Its value decides which graph function runs and also
     * which argument types invoke will accept, since case 5 takes different arguments from all the
     * others.
     */
    public final int $r8$classId;
    /**
     * Never reassigned, so every call on one instance works against the same controller, including
     * the payment case, which receives it just as the content cases do.
     */
    public final NavController $this_with;

    /**
     * The id is fixed for the object's life. Callers construct with a specific index, so
     * renumbering or reordering the cases changes which screen every existing construction site
     * shows.
     */
    public NavGraphScreenContent(NavController navController, int classId) {
        // The parameters come controller first and id second. The two types differ, so a swapped
        // call does not compile rather than silently sending the wrong screen.
        this.$r8$classId = classId;
        this.$this_with = navController;
    }

    /**
     * Function4 is used without type arguments, so nothing checks argument types when this object
     * is passed around; a mismatch only surfaces here as a cast failure in the chosen case.
     */
    @Override
    public final Object invoke(Object s0, Object s1, Object s2, Object s3) {
        // Ids 0 to 28 map one-to-one to the cases. Any other value, including negatives and values
        // above 29, falls to the default and renders productQuestionsDestination.
        switch (this.$r8$classId) {
            // Each case is a plain return, so no case falls through into the next and the id alone
            // decides the single target called.
            case 0:
                // Content callbacks expect s0 to be an AnimatedContentScope, s1 a NavBackStackEntry, s2 a
                // Composer and s3 an Integer. A wrong type throws ClassCastException, and a
                // null s3 throws NullPointerException on unboxing.
                return AccountNavGraphKt.authScreen$lambda$1$lambda$0(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 1:
                // Cases 1 to 4 take the same content argument list as case 0 and differ only in
                // which AccountNavGraphKt function receives it.
                return AccountNavGraphKt.profileScreen$lambda$3$lambda$2(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 2:
                return AccountNavGraphKt.editProfileScreen$lambda$5$lambda$4(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 3:
                return AccountNavGraphKt.walletScreen$lambda$8$lambda$7(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 4:
                return AccountNavGraphKt.walletResultScreen$lambda$11$lambda$10(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 5:
                // This is the only case with a different argument shape: two Integers, both
                // unboxed so neither may be null, then two Strings that are passed through as
                // given, null included. A caller built with id 5 must supply these arguments
                // instead of the content arguments.
                return CommerceNavGraphKt.navigateToPayment$lambda$6(this.$this_with, ((Integer) s0).intValue(), ((Integer) s1).intValue(), (String) s2, (String) s3);
            case 6:
                // From here to case 11 the content argument list applies again; case 5 is the only
                // commerce id that takes plain values.
                return CommerceNavGraphKt.cartRouteContent$lambda$11(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 7:
                return CommerceNavGraphKt.ordersRouteContent$lambda$14(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 8:
                return CommerceNavGraphKt.orderDetailRouteContent$lambda$18(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 9:
                return CommerceNavGraphKt.checkoutRouteContent$lambda$21(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 10:
                return CommerceNavGraphKt.paymentRouteContent$lambda$24(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 11:
                return CommerceNavGraphKt.paymentResultRouteContent$lambda$28(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 12:
                // Cases 12 to 19 all call into ContentNavGraphKt with the same argument list as
                // case 0.
                return ContentNavGraphKt.composeBlogList$lambda$2$lambda$1(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 13:
                return ContentNavGraphKt.composeBlogPostDetail$lambda$6$lambda$5(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 14:
                return ContentNavGraphKt.composeFavorites$lambda$8$lambda$7(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 15:
                return ContentNavGraphKt.composePreorder$lambda$10$lambda$9(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 16:
                return ContentNavGraphKt.composeSearch$lambda$14$lambda$13(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 17:
                return ContentNavGraphKt.composeGifts$lambda$17$lambda$16(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 18:
                return ContentNavGraphKt.composeNotifications$lambda$20$lambda$19(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 19:
                return ContentNavGraphKt.composeBlog$lambda$24$lambda$23(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 20:
                // Cases 20 to 28 call into HomeCatalogNavGraphKt. The tenth home and catalog
                // target has no label of its own and is reached only through default.
                return HomeCatalogNavGraphKt.homeDestination$lambda$1$lambda$0(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 21:
                return HomeCatalogNavGraphKt.catalogDestination$lambda$3$lambda$2(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 22:
                return HomeCatalogNavGraphKt.categoriesTabDestination$lambda$5$lambda$4(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 23:
                return HomeCatalogNavGraphKt.categoriesDestination$lambda$7$lambda$6(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 24:
                return HomeCatalogNavGraphKt.productDetailDestination$lambda$13$lambda$12(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 25:
                return HomeCatalogNavGraphKt.htmlContentDestination$lambda$15$lambda$14(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 26:
                return HomeCatalogNavGraphKt.productCommentsDestination$lambda$17$lambda$16(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 27:
                return HomeCatalogNavGraphKt.productDescriptionDestination$lambda$19$lambda$18(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            case 28:
                return HomeCatalogNavGraphKt.productFeaturesDestination$lambda$21$lambda$20(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
            // This is the only path to productQuestionsDestination, and id 29 reaches it only
            // here. A new case labelled 29 would take that id away from this target, leaving only
            // out-of-range ids to land here.
            default:
                return HomeCatalogNavGraphKt.productQuestionsDestination$lambda$23$lambda$22(this.$this_with, (AnimatedContentScope) s0, (NavBackStackEntry) s1, (Composer) s2, ((Integer) s3).intValue());
        }
    }
}
