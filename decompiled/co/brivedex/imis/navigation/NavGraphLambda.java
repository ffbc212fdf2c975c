/*
 * A one-argument callback that binds a navigator and a selector number. On invoke it routes by
 * selector to one of thirty navigation helpers spread over MainShellKt and the account, commerce,
 * content, home catalog and markets graph files. Each helper gets the navigator and the single
 * argument, and its result is returned. The selector is the only link between an instance and its
 * helper, so an instance built with 5 runs whatever case 5 holds.
 */
package co.brivedex.imis.navigation;

import androidx.navigation.NavOptionsBuilder;

import co.brivedex.imis.navigation.graph.AccountNavGraphKt;
import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.ContentNavGraphKt;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;
import co.brivedex.imis.navigation.graph.MarketsNavGraphKt;

import j6.c0_2;

import kotlin.jvm.functions.Function1;

public final class NavGraphLambda implements Function1 {
    public final int selector;
    public final c0_2 navigator;

    /**
     * The constructor takes the navigator before the selector, the reverse of the field order, so
     * callers must pass them in that order.
     */
    public NavGraphLambda(c0_2 navigator, int selector)
    {
        this.selector = selector;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object arg) {
        // Selectors 0, 1 and 18 expect a NavOptionsBuilder argument; every other selector expects an
        // Integer. A mismatched argument throws ClassCastException at the cast.
        switch (selector) {
            // Selectors 0 and 1 go to MainShellKt. These are the only shell-level helpers here,
            // and both take the navigation options builder.
            case 0:
                return MainShellKt.navigateToTab(navigator, (NavOptionsBuilder) arg);
            case 1:
                return MainShellKt.popUpToCategoriesRoot(navigator, (NavOptionsBuilder) arg);
            // Selector 2 is the only route into AccountNavGraphKt.
            case 2:
                return AccountNavGraphKt.openAddressFormById(navigator, (Integer) arg);
            // Selectors 3 to 8 all go to CommerceNavGraphKt and pass an Integer through.
            case 3:
                return CommerceNavGraphKt.navigateToOrderDetailWithOptions(navigator, (Integer) arg);
            case 4:
                return CommerceNavGraphKt.navigateToOrderDetailSingleTop(navigator, (Integer) arg);
            case 5:
                return CommerceNavGraphKt.navigateToOrderTrackingFromDetail(navigator, (Integer) arg);
            case 6:
                return CommerceNavGraphKt.navigateToOrderDetailFromPayment(navigator, (Integer) arg);
            case 7:
                return CommerceNavGraphKt.openOrderDetail(navigator, (Integer) arg);
            case 8:
                return CommerceNavGraphKt.openOrderTracking(navigator, (Integer) arg);
            // Selectors 9 to 16 go to ContentNavGraphKt.
            case 9:
                return ContentNavGraphKt.openBlogPost(navigator, (Integer) arg);
            case 10:
                return ContentNavGraphKt.openBlogPostFromList(navigator, (Integer) arg);
            case 11:
                return ContentNavGraphKt.openBlogPostFromBlog(navigator, (Integer) arg);
            case 12:
                return ContentNavGraphKt.openProductDetailFromSearch(navigator, (Integer) arg);
            case 13:
                return ContentNavGraphKt.openMarketDetailFromSearch(navigator, (Integer) arg);
            case 14:
                return ContentNavGraphKt.openProductDetailFromPreorder(navigator, (Integer) arg);
            case 15:
                return ContentNavGraphKt.openProductDetailFromFavorites(navigator, (Integer) arg);
            case 16:
                return ContentNavGraphKt.openMarketDetailFromFavorites(navigator, (Integer) arg);
            // Selectors 17 to 27 go to HomeCatalogNavGraphKt. Selector 18 is the one case in this
            // range that takes a NavOptionsBuilder rather than an Integer.
            case 17:
                return HomeCatalogNavGraphKt.navigateToMarketDetail(navigator, (Integer) arg);
            case 18:
                return HomeCatalogNavGraphKt.navigateToGiftsPopUp(navigator, (NavOptionsBuilder) arg);
            case 19:
                return HomeCatalogNavGraphKt.navigateToProductDetailFromHome(navigator, (Integer) arg);
            case 20:
                return HomeCatalogNavGraphKt.navigateToProductDetail(navigator, (Integer) arg);
            case 21:
                return HomeCatalogNavGraphKt.navigateToBlogPost(navigator, (Integer) arg);
            case 22:
                return HomeCatalogNavGraphKt.navigateToProductComments(navigator, (Integer) arg);
            case 23:
                return HomeCatalogNavGraphKt.navigateToProductFeatures(navigator, (Integer) arg);
            case 24:
                return HomeCatalogNavGraphKt.navigateToProductQuestions(navigator, (Integer) arg);
            case 25:
                return HomeCatalogNavGraphKt.navigateToProductDetailFromProduct(navigator, (Integer) arg);
            case 26:
                return HomeCatalogNavGraphKt.navigateToMarketDetailFromProduct(navigator, (Integer) arg);
            case 27:
                return HomeCatalogNavGraphKt.navigateToProductDetailFromHome2(navigator, (Integer) arg);
            // Selector 28 and the default both reach MarketsNavGraphKt.
            case 28:
                return MarketsNavGraphKt.navigateToProductList(navigator, (Integer) arg);
            default:
                break;
        }
        // Every selector outside 0 to 28, such as 29 or -1, lands here, so an out-of-range
        // selector still navigates instead of failing.
        return MarketsNavGraphKt.navigateToMarketDetailFromLocation(navigator, (Integer) arg);
    }
}
