package co.brivedex.imis.feature.auth.ui;

import cf.e_2;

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

import g2.n_2;

import java.util.List;

/**
 * One class serves many fixed lambdas. classId picks which one runs, and the argument types
 * expected depend on that id.
 */
public final class SingletonLambdaDispatcher implements e_2 {
    public final int classId;

    public SingletonLambdaDispatcher(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Most ids take a composer and an Integer. Id 1 takes a String and a List, and ids 8 and 9
        // take an Integer plus a Brand or Category. The wrong pair throws ClassCastException.
        switch (this.classId) {
            case 0:
                // ComposableSingletons$AuthScreenKt relies on id 0 for its national-code label, so
                // renumbering breaks it.
                return ComposableSingletons$AuthScreenKt.nationalCodeLabelContent((n_2) obj, (Integer) obj2);
            case 1:
                return BlogPostDetailRouteKt.textWithItems((String) obj, (List) obj2);
            case 2:
                return ComposableSingletons$BlogPostDetailRouteKt.backIconContent((n_2) obj, (Integer) obj2);
            case 3:
                return ComposableSingletons$BlogScreenKt.titleContent((n_2) obj, (Integer) obj2);
            case 4:
                return ComposableSingletons$BlogScreenKt.emptyContent((n_2) obj, (Integer) obj2);
            case 5:
                return ComposableSingletons$CartScreenKt.titleContent((n_2) obj, (Integer) obj2);
            case 6:
                return ComposableSingletons$CartScreenKt.backIconContent((n_2) obj, (Integer) obj2);
            case 7:
                return ComposableSingletons$CartScreenKt.emptyContent((n_2) obj, (Integer) obj2);
            case 8:
                return BrandsRouteKt.brandStableKey((Integer) obj, (Brand) obj2);
            case 9:
                return CategoriesScreenKt.categoryStableKey((Integer) obj, (Category) obj2);
            case 10:
                return ComposableSingletons$BrandsRouteKt.titleContent((n_2) obj, (Integer) obj2);
            case 11:
                return ComposableSingletons$BrandsRouteKt.backIconContent((n_2) obj, (Integer) obj2);
            case 12:
                return ComposableSingletons$CatalogScreenKt.titleContent((n_2) obj, (Integer) obj2);
            case 13:
                return ComposableSingletons$CatalogScreenKt.backIconContent((n_2) obj, (Integer) obj2);
            case 14:
                return ComposableSingletons$CatalogScreenKt.searchIconContent((n_2) obj, (Integer) obj2);
            case 15:
                return ComposableSingletons$CatalogScreenKt.filterIconContent((n_2) obj, (Integer) obj2);
            case 16:
                return ComposableSingletons$CatalogScreenKt.sortIconContent((n_2) obj, (Integer) obj2);
            case 17:
                return ComposableSingletons$CatalogScreenKt.emptyContent((n_2) obj, (Integer) obj2);
            case 18:
                return ComposableSingletons$CatalogScreenKt.loadingContent((n_2) obj, (Integer) obj2);
            case 19:
                return ComposableSingletons$CatalogScreenKt.errorContent((n_2) obj, (Integer) obj2);
            case 20:
                return ComposableSingletons$CatalogScreenKt.retryLabelContent((n_2) obj, (Integer) obj2);
            case 21:
                return ComposableSingletons$CatalogScreenKt.dividerContent((n_2) obj, (Integer) obj2);
            case 22:
                return ComposableSingletons$CategoriesScreenKt.titleContent((n_2) obj, (Integer) obj2);
            case 23:
                return ComposableSingletons$CheckoutScreenKt.checkoutTitleContent((n_2) obj, (Integer) obj2);
            case 24:
                return ComposableSingletons$CheckoutScreenKt.backIconContent((n_2) obj, (Integer) obj2);
            case 25:
                return ComposableSingletons$CheckoutScreenKt.emptyContent((n_2) obj, (Integer) obj2);
            case 26:
                return ComposableSingletons$CheckoutScreenKt.dividerContent((n_2) obj, (Integer) obj2);
            case 27:
                return ComposableSingletons$CheckoutScreenKt.spacerContent((n_2) obj, (Integer) obj2);
            case 28:
                return ComposableSingletons$FavoritesScreenKt.titleContent((n_2) obj, (Integer) obj2);
            // Ids 29 and above, and any negative id, all reach the favourites empty content.
            default:
                return ComposableSingletons$FavoritesScreenKt.emptyContent((n_2) obj, (Integer) obj2);
        }
    }
}
