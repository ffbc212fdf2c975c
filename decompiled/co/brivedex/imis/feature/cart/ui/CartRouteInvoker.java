/*
 * Bundles the arguments of seven composables into one Function2 that Compose calls with a Composer
 * and a changed mask. The seven are cart indexed actions, market comments, order detail, product
 * comments, product questions, the edit-profile option selector and the survey route. tabIndex is
 * forwarded on every page, while primary, show and state change meaning by page. Three
 * constructors fill these fields, and invoke() switches on page and casts each field back to what
 * that page's composable takes. If the constructor used and the page disagree about these types,
 * the call fails with ClassCastException only when invoke() runs.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.feature.markets.presentation.MarketCommentsViewModel;
import co.brivedex.imis.feature.markets.ui.MarketCommentsRouteKt;
import co.brivedex.imis.feature.orders.presentation.OrderDetailViewModel;
import co.brivedex.imis.feature.orders.ui.OrderDetailRouteKt;
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsViewModel;
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsViewModel;
import co.brivedex.imis.feature.productdetail.ui.ProductCommentsScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductQuestionsScreenKt;
import co.brivedex.imis.feature.profile.ui.EditProfileScreenKt;
import co.brivedex.imis.feature.survey.presentation.SurveyViewModel;
import co.brivedex.imis.feature.survey.ui.SurveyRouteKt;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Function;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CartRouteInvoker implements Function2 {
    // Picks which route's composable invoke() calls.
    public final int page;
    /**
     * Forwarded as the first argument on every page except 5, where it follows the tab list.
     */
    public final int tabIndex;
    /**
     * Holds a Modifier for pages 0 and 5 and a view model for every other page.
     */
    public final Object state;
    /**
     * Holds the second callback for pages 0, 1, 3 and the survey, the dismiss callback for page 4
     * and a Function1 selector for pages 2 and 5.
     */
    public final Function show;
    /**
     * Holds a Function0 on every page except 5, where it is the tab list.
     */
    public final Object primary;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Use this constructor for pages 0, 1, 3, 4 and the survey default. Pages 2 and 5 cast show
     * to Function1, and page 5 also casts primary to List. The two constructors below fix page to
     * those values and take exactly those types. show is declared Function, the common supertype
     * of Function0 and Function1.
     */
    public CartRouteInvoker(int tabIndex, Function0 primary, Function0 onAction, Object state, int changedFlags, int defaultFlags, int page) {
        this.page = page;
        this.tabIndex = tabIndex;
        this.primary = primary;
        // The onAction parameter is stored in show, not in primary, and invoke() reads it back
        // from show.
        this.show = onAction;
        this.state = state;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes page to 2, the order detail route. show holds the Function1 selector and primary
     * holds the Function0.
     */
    public CartRouteInvoker(int tabIndex, Function1 onSelect, Function0 primary, OrderDetailViewModel state, int changedFlags, int defaultFlags) {
        this.page = 2;
        this.tabIndex = tabIndex;
        // The selector comes before primary here, which is also the order orderDetailRoute
        // receives them in.
        this.show = onSelect;
        this.primary = primary;
        this.state = state;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes page to 5. In this case primary holds the tab list, not a callback, and state holds
     * the Modifier.
     */
    public CartRouteInvoker(List tabs, int tabIndex, Function1 onSelect, Modifier modifier, int changedFlags, int defaultFlags) {
        this.page = 5;
        // Only the list reference is stored, so changes made to that list before invoke() runs are
        // what optionSelector sees.
        this.primary = tabs;
        this.tabIndex = tabIndex;
        this.show = onSelect;
        this.state = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Pages 0, 1, 3, 4 and the default pass tabIndex, primary, show and state in that order.
        // Page 2 swaps primary and show, and page 5 puts the tab list before tabIndex. Each case
        // returns, so the order of the cases has no effect.
        switch (page) {
            case 0:
            {
                Function0 primary = (Function0) this.primary;
                Function0 onAction = (Function0) this.show;
                Modifier modifier = (Modifier) this.state;
                Composer composer = (Composer) p0;
                // The changed mask comes from the caller on each invocation, while changedFlags
                // and defaultFlags stay as they were set at construction.
                int changed = (Integer) p1;
                return CartScreenKt.indexedActions(tabIndex, primary, onAction, modifier, changedFlags, defaultFlags, composer, changed);
            }
            case 1:
            {
                Function0 primary = (Function0) this.primary;
                Function0 onAction = (Function0) this.show;
                MarketCommentsViewModel marketCommentsViewModel = (MarketCommentsViewModel) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return MarketCommentsRouteKt.marketCommentsRoute(tabIndex, primary, onAction, marketCommentsViewModel, changedFlags, defaultFlags, composer, changed);
            }
            case 2:
            {
                Function0 primary = (Function0) this.primary;
                Function1 onSelect = (Function1) this.show;
                OrderDetailViewModel orderDetailViewModel = (OrderDetailViewModel) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return OrderDetailRouteKt.orderDetailRoute(tabIndex, onSelect, primary, orderDetailViewModel, changedFlags, defaultFlags, composer, changed);
            }
            case 3:
            {
                Function0 primary = (Function0) this.primary;
                Function0 onAction = (Function0) this.show;
                ProductCommentsViewModel productCommentsViewModel = (ProductCommentsViewModel) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return ProductCommentsScreenKt.productCommentsScreen(tabIndex, primary, onAction, productCommentsViewModel, changedFlags, defaultFlags, composer, changed);
            }
            case 4:
            {
                // Page 4 renames the two Function0 fields, but they keep the same argument
                // positions as on pages 0, 1 and 3.
                Function0 onAction = (Function0) this.primary;
                Function0 onDismiss = (Function0) this.show;
                ProductQuestionsViewModel productQuestionsViewModel = (ProductQuestionsViewModel) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return ProductQuestionsScreenKt.productQuestionsScreen(tabIndex, onAction, onDismiss, productQuestionsViewModel, changedFlags, defaultFlags, composer, changed);
            }
            case 5:
            {
                List tabs = (List) this.primary;
                Function1 onSelect = (Function1) this.show;
                Modifier modifier = (Modifier) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return EditProfileScreenKt.optionSelector(tabs, tabIndex, onSelect, modifier, changedFlags, defaultFlags, composer, changed);
            }
            // Every page outside 0 to 5 reaches this branch, so an unexpected page number shows
            // the survey route as long as state holds a SurveyViewModel. Otherwise the cast
            // throws.
            default:
            {
                Function0 primary = (Function0) this.primary;
                Function0 onAction = (Function0) this.show;
                SurveyViewModel surveyViewModel = (SurveyViewModel) this.state;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return SurveyRouteKt.surveyRoute(tabIndex, primary, onAction, surveyViewModel, changedFlags, defaultFlags, composer, changed);
            }
        }
    }
}
