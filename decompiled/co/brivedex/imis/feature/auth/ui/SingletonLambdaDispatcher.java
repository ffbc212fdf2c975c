/*
 * Routes a call to one of thirty static targets, chosen by the id fixed at construction. Most
 * targets take a composer and a change mask and belong to auth, blog, cart, catalog, checkout and
 * favourites singletons. Id 1 forwards a string and a list to a text builder, and ids 8 and 9
 * forward an index and an item to key functions. The instance holds nothing but the id, so two
 * dispatchers with equal ids behave the same and one can be shared.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.blog.ui.BlogPostDetailRouteKt;
import co.brivedex.imis.feature.blog.ui.ComposableSingletons$BlogPostDetailRouteKt;
import co.brivedex.imis.feature.blog.ui.ComposableSingletons$BlogScreenKt;
import co.brivedex.imis.feature.cart.ui.ComposableSingletons$CartScreenKt;
import co.brivedex.imis.feature.catalog.domain.model.Brand;
import co.brivedex.imis.feature.catalog.domain.model.Category;
import co.brivedex.imis.feature.catalog.ui.BrandsRouteKt;
import co.brivedex.imis.feature.catalog.ui.CategoriesScreenKt;
import co.brivedex.imis.feature.catalog.ui.ComposableSingletons$BrandsRouteKt;
import co.brivedex.imis.feature.catalog.ui.ComposableSingletons$CatalogScreenKt;
import co.brivedex.imis.feature.catalog.ui.ComposableSingletons$CategoriesScreenKt;
import co.brivedex.imis.feature.checkout.ui.ComposableSingletons$CheckoutScreenKt;
import co.brivedex.imis.feature.favorites.ui.ComposableSingletons$FavoritesScreenKt;

import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * One class serves many fixed lambdas. classId picks which one runs, and the argument types
 * expected depend on that id.
 */
public final class SingletonLambdaDispatcher implements Function2 {
    /**
     * The only state; it is final, so the target an instance calls never changes after
     * construction.
     */
    public final int classId;

    /**
     * No range check: any int is accepted, and ids outside 0 to 28 go to the default target.
     */
    public SingletonLambdaDispatcher(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Most ids take a composer and an Integer. Id 1 takes a String and a List, and ids 8 and 9
        // take an Integer plus a Brand or Category. The wrong pair throws ClassCastException.
        switch (this.classId) {
            // Casts happen inside each case, so only the chosen target's argument types matter.
            case 0:
                // ComposableSingletons$AuthScreenKt relies on id 0 for its national-code label, so
                // renumbering breaks it.
                return ComposableSingletons$AuthScreenKt.nationalCodeLabelContent((Composer) obj, (Integer) obj2);
            // Returns whatever textWithItems returns; the string and list pass straight through
            // with no conversion beyond the casts.
            case 1:
                return BlogPostDetailRouteKt.textWithItems((String) obj, (List) obj2);
            case 2:
                // Ids 2 to 7 are grouped by screen with consecutive ids: 2 for blog post detail, 3
                // and 4 for blog, and 5 to 7 for cart.
                return ComposableSingletons$BlogPostDetailRouteKt.backIconContent((Composer) obj, (Integer) obj2);
            case 3:
                return ComposableSingletons$BlogScreenKt.titleContent((Composer) obj, (Integer) obj2);
            case 4:
                return ComposableSingletons$BlogScreenKt.emptyContent((Composer) obj, (Integer) obj2);
            case 5:
                return ComposableSingletons$CartScreenKt.titleContent((Composer) obj, (Integer) obj2);
            case 6:
                return ComposableSingletons$CartScreenKt.backIconContent((Composer) obj, (Integer) obj2);
            case 7:
                return ComposableSingletons$CartScreenKt.emptyContent((Composer) obj, (Integer) obj2);
            case 8:
                // The Integer comes first and the item second; passing them the other way round
                // throws ClassCastException on the first cast.
                return BrandsRouteKt.brandStableKey((Integer) obj, (Brand) obj2);
            case 9:
                // Mirrors case 8 for categories, with the same argument order.
                return CategoriesScreenKt.categoryStableKey((Integer) obj, (Category) obj2);
            case 10:
                return ComposableSingletons$BrandsRouteKt.titleContent((Composer) obj, (Integer) obj2);
            case 11:
                return ComposableSingletons$BrandsRouteKt.backIconContent((Composer) obj, (Integer) obj2);
            case 12:
                // Ids 12 to 21 form one contiguous block of ten catalog targets. Inserting or
                // removing an id shifts every later id, and any instance built with an old number
                // would then reach a different target.
                return ComposableSingletons$CatalogScreenKt.titleContent((Composer) obj, (Integer) obj2);
            case 13:
                return ComposableSingletons$CatalogScreenKt.backIconContent((Composer) obj, (Integer) obj2);
            case 14:
                return ComposableSingletons$CatalogScreenKt.searchIconContent((Composer) obj, (Integer) obj2);
            case 15:
                return ComposableSingletons$CatalogScreenKt.filterIconContent((Composer) obj, (Integer) obj2);
            case 16:
                return ComposableSingletons$CatalogScreenKt.sortIconContent((Composer) obj, (Integer) obj2);
            case 17:
                return ComposableSingletons$CatalogScreenKt.emptyContent((Composer) obj, (Integer) obj2);
            case 18:
                return ComposableSingletons$CatalogScreenKt.loadingContent((Composer) obj, (Integer) obj2);
            case 19:
                return ComposableSingletons$CatalogScreenKt.errorContent((Composer) obj, (Integer) obj2);
            case 20:
                return ComposableSingletons$CatalogScreenKt.retryLabelContent((Composer) obj, (Integer) obj2);
            case 21:
                return ComposableSingletons$CatalogScreenKt.dividerContent((Composer) obj, (Integer) obj2);
            case 22:
                return ComposableSingletons$CategoriesScreenKt.titleContent((Composer) obj, (Integer) obj2);
            case 23:
                return ComposableSingletons$CheckoutScreenKt.checkoutTitleContent((Composer) obj, (Integer) obj2);
            case 24:
                return ComposableSingletons$CheckoutScreenKt.backIconContent((Composer) obj, (Integer) obj2);
            // Ids 25, 26 and 27 each map to a separate drag-handle function, so the three sheets
            // do not share one dispatcher id.
            case 25:
                return ComposableSingletons$CheckoutScreenKt.deliverySheetDragHandle((Composer) obj, (Integer) obj2);
            case 26:
                return ComposableSingletons$CheckoutScreenKt.addressSheetDragHandle((Composer) obj, (Integer) obj2);
            case 27:
                return ComposableSingletons$CheckoutScreenKt.methodSheetDragHandle((Composer) obj, (Integer) obj2);
            case 28:
                return ComposableSingletons$FavoritesScreenKt.titleContent((Composer) obj, (Integer) obj2);
            // Ids 29 and above, and any negative id, all reach the favourites empty content.
            default:
                return ComposableSingletons$FavoritesScreenKt.emptyContent((Composer) obj, (Integer) obj2);
        }
    }
}
