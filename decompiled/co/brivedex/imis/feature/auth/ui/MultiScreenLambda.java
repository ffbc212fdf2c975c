/*
 * Lets one Function2 class stand in for the content of many screens, plus one list call. Each
 * constructor stores a classId and four values in generic Object slots. invoke casts those slots
 * back to the types its case expects and forwards them, with the composer and Integer it receives,
 * to that screen's function. Ids 0, 4, 7, 9 and 11 have dedicated constructors; every other id
 * must come through one of the two constructors that take classId as a parameter.
 */
package co.brivedex.imis.feature.auth.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import co.brivedex.imis.feature.auth.presentation.AuthUiState;
import co.brivedex.imis.feature.cart.presentation.CartUiState;
import co.brivedex.imis.feature.cart.ui.CartScreenKt;
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiState;
import co.brivedex.imis.feature.checkout.ui.CheckoutScreenKt;
import co.brivedex.imis.feature.markets.presentation.MarketCommentsViewModel;
import co.brivedex.imis.feature.markets.ui.MarketCommentsRouteKt;
import co.brivedex.imis.feature.orders.presentation.OrderDetailUiState;
import co.brivedex.imis.feature.orders.ui.OrderDetailScreenKt;
import co.brivedex.imis.feature.productdetail.presentation.ProductCommentsViewModel;
import co.brivedex.imis.feature.productdetail.presentation.ProductDetailUiState;
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsViewModel;
import co.brivedex.imis.feature.productdetail.ui.ProductCommentsScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductDetailScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductFeaturesScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductQuestionsScreenKt;
import co.brivedex.imis.feature.search.presentation.SearchUiState;
import co.brivedex.imis.feature.search.ui.SearchScreenKt;
import co.brivedex.imis.feature.support.presentation.HtmlContentUiState;
import co.brivedex.imis.feature.support.ui.HtmlContentScreenKt;

import g2.b_2;
import g2.w2_2;

import i1.h0_2;
import i1.w_2;
import i1.z_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * The four Object fields mean different things per classId. Each constructor must fill the slots
 * that the matching case in invoke casts, because a mismatch only shows up as ClassCastException
 * at invoke time.
 */
public final class MultiScreenLambda implements Function2 {
    /**
     * Fixed at construction and the only input to the switch in invoke; any id outside 0 to 10,
     * not only 11, falls to the default list call.
     */
    public final int classId;
    /**
     * All four slots are final and written once by whichever constructor ran, so an instance
     * renders the same inputs on each invoke.
     */
    public final Object action;
    public final Object state;
    public final Object handler;
    public final Object otherAction;

    /**
     * Here the slots match their names one for one, which is the order case 0 reads them in.
     */
    public MultiScreenLambda(Function0 action, AuthUiState state, Function1 handler, Function0 otherAction) {
        this.classId = 0;
        this.action = action;
        this.state = state;
        this.handler = handler;
        this.otherAction = otherAction;
    }

    /**
     * Sets classId 11, which has no case of its own and is handled by default. The int argument is
     * never read.
     */
    public MultiScreenLambda(Function0 action, Modifier modifier, h0_2 listState, w_2 itemProvider, int ignored) {
        this.classId = 11;
        this.action = action;
        this.otherAction = modifier;
        this.state = listState;
        this.handler = itemProvider;
    }

    /**
     * The handler slot holds a Function0 here, not a Function1 as in cases 0, 1 and 6; case 4
     * reads the slots in this constructor's parameter order.
     */
    public MultiScreenLambda(OrderDetailUiState state, Function0 action, Function0 otherAction, Function0 handler) {
        this.classId = 4;
        this.state = state;
        this.action = action;
        this.otherAction = otherAction;
        this.handler = handler;
    }

    /**
     * The slots are crossed here: the search state goes into action and the text into state, which
     * is how case 9 reads them.
     */
    public MultiScreenLambda(SearchUiState state, Function1 handler, String query, String text) {
        this.classId = 9;
        this.action = state;
        this.handler = handler;
        this.otherAction = query;
        this.state = text;
    }

    /**
     * This and the next constructor differ only in parameter order. Both take classId from the
     * caller, so it must name a case that reads the slots as filled here.
     */
    public MultiScreenLambda(Object state, Function0 action, Object handler, Function0 otherAction, int classId) {
        // Ids 1, 2, 3, 5, 6, 8 and 10 have no dedicated constructor, so they are built here or by
        // the next constructor; the casts in their cases show what each slot must hold.
        this.classId = classId;
        this.state = state;
        this.action = action;
        this.handler = handler;
        this.otherAction = otherAction;
    }

    public MultiScreenLambda(Object state, Object handler, Function0 action, Function0 otherAction, int classId) {
        this.classId = classId;
        this.state = state;
        this.handler = handler;
        this.action = action;
        this.otherAction = otherAction;
    }

    /**
     * The list goes into otherAction, the title into state and the subtitle into handler, as case
     * 7 expects.
     */
    public MultiScreenLambda(List items, String title, String subtitle, Function0 action) {
        this.classId = 7;
        this.otherAction = items;
        this.state = title;
        this.handler = subtitle;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every cast happens inside its case, so a slot of the wrong type throws
        // ClassCastException only for the id that reads it.
        switch (this.classId) {
            case 0:
                return AuthScreenKt.authContent((Function0) this.action, (AuthUiState) this.state, (Function1) this.handler, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 1:
                return CartScreenKt.cartContent((CartUiState) this.state, (Function0) this.action, (Function1) this.handler, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 2:
                // Checkout reads handler before action, so its Function1 and Function0 arguments
                // come in a different order from cases 1 and 6.
                return CheckoutScreenKt.checkoutContent((CheckoutUiState) this.state, (Function1) this.handler, (Function0) this.action, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 3:
                // Cases 3, 5 and 8 share one layout: a view model in state, a w2_2 value in
                // handler and two Function0 values in action and otherAction.
                return MarketCommentsRouteKt.commentsContent((MarketCommentsViewModel) this.state, (w2_2) this.handler, (Function0) this.action, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 4:
                return OrderDetailScreenKt.orderDetailContent((OrderDetailUiState) this.state, (Function0) this.action, (Function0) this.otherAction, (Function0) this.handler, (Composer) obj, (Integer) obj2);
            case 5:
                return ProductCommentsScreenKt.commentsContent((ProductCommentsViewModel) this.state, (w2_2) this.handler, (Function0) this.action, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 6:
                return ProductDetailScreenKt.productDetailContent((ProductDetailUiState) this.state, (Function0) this.action, (Function1) this.handler, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 7:
                return ProductFeaturesScreenKt.featuresContent((List) this.otherAction, (String) this.state, (String) this.handler, (Function0) this.action, (Composer) obj, (Integer) obj2);
            case 8:
                return ProductQuestionsScreenKt.questionsContent((ProductQuestionsViewModel) this.state, (w2_2) this.handler, (Function0) this.action, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            case 9:
                return SearchScreenKt.searchContent((SearchUiState) this.action, (Function1) this.handler, (String) this.otherAction, (String) this.state, (Composer) obj, (Integer) obj2);
            case 10:
                // Case 10 expects a String in handler rather than a function.
                return HtmlContentScreenKt.htmlContent((HtmlContentUiState) this.state, (Function0) this.action, (String) this.handler, (Function0) this.otherAction, (Composer) obj, (Integer) obj2);
            default:
                {
                    Function0 listAction = (Function0) this.action;
                    Modifier modifier = (Modifier) this.otherAction;
                    h0_2 listState = (h0_2) this.state;
                    w_2 itemProvider = (w_2) this.handler;
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Argument order here is action, modifier, list state, item provider, matching
                    // the fields that the classId 11 constructor filled.
                    z_2.c(listAction, modifier, listState, itemProvider, composer, b_2.D(1));
                    return Unit.INSTANCE;
                }
        }
    }
}
