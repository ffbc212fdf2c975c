/*
 * Passes a single argument to one of thirty functions from the commerce, content and home catalog
 * graphs, picked by the id given to the constructor. invoke casts the argument to the type the
 * chosen function takes and returns that function's result unchanged. The id is the only state, so
 * two instances with the same id behave the same, and an instance can be reused across calls.
 */
package app.navigation;

import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.ContentNavGraphKt;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import kotlin.jvm.functions.Function1;

import route.RouteArgument;
import route.RouteEntry;
import route.RouteOptions;

/**
 * Holds no nav controller; each branch sees only its single argument. The expected argument type
 * depends on the id.
 */
public final class NavGraphUnaryLambda implements Function1 {
    /**
     * Final and set only by the constructor. It decides both which function runs and which cast is
     * applied to the argument.
     */
    public final int $r8$classId;

    /**
     * Ids outside 0 to 28 are accepted here with no range check and are resolved later by the
     * default branch.
     */
    public NavGraphUnaryLambda(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke(Object s0) {
        // RouteOptions is expected for 0, 1, 4, 7, 16, 17 and 23, and RouteEntry for 2, 3, 5, 6
        // and 18. Every other id, including all out-of-range values through the default, expects a
        // RouteArgument.
        switch (this.$r8$classId) {
            case 0:
                // A non-null argument of the wrong type throws ClassCastException. A null passes
                // the cast and reaches the callee.
                return CommerceNavGraphKt.commerceNavOptions((RouteOptions) s0);
            case 1:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$22((RouteOptions) s0);
            case 2:
                // For example, an instance built with id 2 needs a RouteEntry. Handing it a
                // RouteOptions throws ClassCastException at this cast, before
                // payment$lambda$20$lambda$19 runs.
                return CommerceNavGraphKt.payment$lambda$20$lambda$19((RouteEntry) s0);
            case 3:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$23$lambda$18((RouteEntry) s0);
            case 4:
                return CommerceNavGraphKt.reactOrdersContent$lambda$12$lambda$11((RouteOptions) s0);
            case 5:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$24$lambda$17((RouteEntry) s0);
            case 6:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$24$lambda$12((RouteEntry) s0);
            case 7:
                return CommerceNavGraphKt.payment$lambda$20$lambda$13((RouteOptions) s0);
            case 8:
                // Several payment and payResult cases share a prefix but are distinct functions.
                // Keep the suffix exact when adding or moving a case.
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$21$lambda$13((RouteArgument) s0);
            case 9:
                // Ids and suffixes do not track each other. Ids 9 to 12 call payment $lambda$8,
                // $lambda$10, $lambda$11 and $lambda$9, so the function cannot be worked out from
                // the id.
                return CommerceNavGraphKt.payment$lambda$20$lambda$8((RouteArgument) s0);
            case 10:
                return CommerceNavGraphKt.payment$lambda$20$lambda$10((RouteArgument) s0);
            case 11:
                return CommerceNavGraphKt.payment$lambda$20$lambda$11((RouteArgument) s0);
            case 12:
                return CommerceNavGraphKt.payment$lambda$20$lambda$9((RouteArgument) s0);
            case 13:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$22$lambda$8((RouteArgument) s0);
            case 14:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$21$lambda$9((RouteArgument) s0);
            case 15:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$21$lambda$11((RouteArgument) s0);
            case 16:
                return CommerceNavGraphKt.payment$lambda$20$lambda$12((RouteOptions) s0);
            case 17:
                return CommerceNavGraphKt.payResult$lambda$26$lambda$25$lambda$22$lambda$10((RouteOptions) s0);
            case 18:
                return CommerceNavGraphKt.reactOrdersContent$lambda$12$lambda$10((RouteEntry) s0);
            case 19:
                // Ids 19 to 22 are the only ones that reach the content graph. Ids 0 to 18 go to
                // commerce, and 23 upward plus the default go to home catalog.
                return ContentNavGraphKt.composeBlogPostDetail$lambda$6$lambda$3((RouteArgument) s0);
            case 20:
                return ContentNavGraphKt.composeBlogPostDetail$lambda$6$lambda$2((RouteArgument) s0);
            case 21:
                return ContentNavGraphKt.composeBlog$lambda$24$lambda$21((RouteArgument) s0);
            case 22:
                return ContentNavGraphKt.composeBlog$lambda$24$lambda$22((RouteArgument) s0);
            case 23:
                // The only home catalog branch that takes RouteOptions. Ids 24 to 28 and the
                // default all take RouteArgument.
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$10((RouteOptions) s0);
            case 24:
                return HomeCatalogNavGraphKt.categoriesTabDestination$lambda$5$lambda$2((RouteArgument) s0);
            case 25:
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$9((RouteArgument) s0);
            case 26:
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$12((RouteArgument) s0);
            case 27:
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$11((RouteArgument) s0);
            case 28:
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$13((RouteArgument) s0);
            default:
                // Because this branch takes every unmatched id, a mistyped id paired with a
                // RouteOptions or RouteEntry argument shows up here as ClassCastException rather
                // than as a missing case.
                return HomeCatalogNavGraphKt.iNTRODUCE$lambda$12$lambda$8((RouteArgument) s0);
        }
    }
}
