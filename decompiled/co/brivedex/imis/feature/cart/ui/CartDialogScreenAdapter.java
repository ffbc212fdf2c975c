/*
 * Packs the arguments of one of five composables (cart invoice summary, club barcode scanner,
 * notification item, checkout address item and FAQ item) into a Function2 that Compose calls with
 * a Composer and a changed mask. Three constructors fill the same loosely typed fields: show and
 * callback are Object, and invoke() casts them back to what the selected variant expects. The
 * first and third constructors fix the variant at 0 and 2, and the second takes it as an argument.
 * A variant that does not match the stored types fails only when invoke() runs, with a
 * ClassCastException.
 */
package co.brivedex.imis.feature.cart.ui;

import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost;
import co.brivedex.imis.core.model.address.Address;
import co.brivedex.imis.feature.cart.domain.model.CartDetails;
import co.brivedex.imis.feature.checkout.ui.CheckoutScreenKt;
import co.brivedex.imis.feature.home.ui.club.ClubBarcodeScannerScreenKt;
import co.brivedex.imis.feature.notifications.domain.model.AppNotification;
import co.brivedex.imis.feature.notifications.ui.NotificationsScreenKt;
import co.brivedex.imis.feature.support.domain.model.Faq;
import co.brivedex.imis.feature.support.ui.FaqsScreenKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CartDialogScreenAdapter implements Function2 {
    // Picks which screen's composable invoke() calls.
    public final int dialogVariant;
    /**
     * Holds CartDetails for variant 0, a Function0 for variant 2, AppNotification for 3, Address
     * for 1 and Faq for every other value.
     */
    public final Object show;
    /**
     * Forwarded as the second argument to every screen except invoiceSummary, where it follows the
     * invoice cost.
     */
    public final boolean value;
    public final Modifier modifier;
    /**
     * Typed Object because it holds AdditionalInvoiceCost for variant 0, a Function2 for variant 2
     * and a Function0 for the rest.
     */
    public final Object callback;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Fixes variant 0. The invoice cost is stored in callback even though it is not a function.
     */
    public CartDialogScreenAdapter(CartDetails show, AdditionalInvoiceCost callback, boolean value, Modifier modifier, int changedFlags, int defaultFlags) {
        this.dialogVariant = 0;
        this.show = show;
        this.value = value;
        this.modifier = modifier;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Meant for variants 1, 3 and the FAQ default, whose screens all take a Function0 callback.
     * show must match the type that the chosen variant casts it to, for example an Address for
     * variant 1.
     */
    public CartDialogScreenAdapter(Object show, boolean value, Function0 callback, Modifier modifier, int changedFlags, int defaultFlags, int dialogVariant) {
        this.dialogVariant = dialogVariant;
        this.show = show;
        this.value = value;
        this.modifier = modifier;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes variant 2. callback holds a Function2, which is passed on as the scanner's
     * onDismiss.
     */
    public CartDialogScreenAdapter(Function0 show, boolean value, Modifier modifier, Function2 callback, int changedFlags, int defaultFlags) {
        this.dialogVariant = 2;
        this.show = show;
        this.value = value;
        this.modifier = modifier;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (dialogVariant) {
            case 0:
            {
                CartDetails show = (CartDetails) this.show;
                // The invoice cost comes from callback.
                AdditionalInvoiceCost invoiceCost = (AdditionalInvoiceCost) this.callback;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CartScreenKt.invoiceSummary(show, invoiceCost, value, modifier, changedFlags, defaultFlags, composer, changed);
            }
            case 2:
            {
                // Here show is the scanner's action callback, not a model object.
                Function0 onAction = (Function0) this.show;
                Function2 onDismiss = (Function2) this.callback;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return ClubBarcodeScannerScreenKt.scannerContent(onAction, value, modifier, onDismiss, changedFlags, defaultFlags, composer, changed);
            }
            case 3:
            {
                AppNotification show = (AppNotification) this.show;
                // In cases 3, 1 and default, callback goes third and the modifier fourth. That is
                // the reverse of cases 0 and 2.
                Function0 action = (Function0) this.callback;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return NotificationsScreenKt.notificationItem(show, value, action, modifier, changedFlags, defaultFlags, composer, changed);
            }
            case 1:
            {
                Address show = (Address) this.show;
                Function0 onSubmit = (Function0) this.callback;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return CheckoutScreenKt.addressItem(show, value, onSubmit, modifier, changedFlags, defaultFlags, composer, changed);
            }
            // Every variant outside 0 to 3, including negatives, renders a FAQ item.
            default:
            {
                Faq show = (Faq) this.show;
                Function0 action = (Function0) this.callback;
                Composer composer = (Composer) p0;
                int changed = (Integer) p1;
                return FaqsScreenKt.faqItem(show, value, action, modifier, changedFlags, defaultFlags, composer, changed);
            }
        }
    }
}
