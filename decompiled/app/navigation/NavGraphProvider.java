/*
 * Turns a fixed integer id into one of thirty parameterless navigation calls across the commerce,
 * content and home catalog graphs, and runs each against the stored NavController. The constructor
 * sets both the id and the controller, and both are final, so an instance is a reusable callback
 * that runs the same action on every invoke. invoke hands back whatever the selected function
 * returns.
 */
package app.navigation;

import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.ContentNavGraphKt;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavController;

/**
 * Zero-argument navigation actions over the nav controller. Commerce uses ids 0 to 6, content 7 to 18
 * and home catalog 19 to 28.
 */
public final class NavGraphProvider implements Function0 {
    /**
     * Read only by the switch in invoke. Because it is final, changing which action a callback
     * performs means building a new instance.
     */
    public final int $r8$classId;
    /**
     * This is the only argument every branch receives. invoke does no null check of its own, so a
     * null here reaches the selected function as it is.
     */
    public final NavController $this_with;

    /**
     * The int comes after the controller. Because the two types differ, swapping them at a call
     * site fails to compile rather than selecting the wrong action.
     */
    public NavGraphProvider(NavController navController, int classId) {
        this.$r8$classId = classId;
        this.$this_with = navController;
    }

    @Override
    public final Object invoke() {
        // Every id outside 0 to 28 runs navigateToIntroduce, so an unknown index never throws.
        switch (this.$r8$classId) {
            case 0:
                return CommerceNavGraphKt.goBackFromPayment$lambda$25(this.$this_with);
            case 1:
                // Commerce and home catalog each define their own navigateToAddresses (ids 1 and
                // 25). Which one runs depends only on the id, not on the name.
                return CommerceNavGraphKt.navigateToAddresses$lambda$2(this.$this_with);
            case 2:
                return CommerceNavGraphKt.navigateToAddressForm$lambda$3(this.$this_with);
            case 3:
                return CommerceNavGraphKt.goBackFromCheckout$lambda$23(this.$this_with);
            case 4:
                return CommerceNavGraphKt.goBackFromOrders$lambda$7(this.$this_with);
            case 5:
                return CommerceNavGraphKt.goBackFromCart$lambda$11(this.$this_with);
            case 6:
                return CommerceNavGraphKt.navigateToHome$lambda$5(this.$this_with);
            case 7:
                return ContentNavGraphKt.popBlogPost$lambda$8(this.$this_with);
            case 8:
                return ContentNavGraphKt.popNotifications$lambda$7(this.$this_with);
            case 9:
                return ContentNavGraphKt.popBlogList$lambda$6(this.$this_with);
            case 10:
                return ContentNavGraphKt.popBlog$lambda$5(this.$this_with);
            case 11:
                return ContentNavGraphKt.popSearch$lambda$20(this.$this_with);
            case 12:
                return ContentNavGraphKt.openContactFromSearch$lambda$19(this.$this_with);
            case 13:
                // A different openLogin lives in the account graph and is reached through
                // NavGraphSupplier. This one belongs to the content graph.
                return ContentNavGraphKt.openLogin$lambda$18(this.$this_with);
            // Ids 14 and 21 both lead to a cart, through openCart in the content graph and
            // navigateToCart in the home catalog graph. They are separate functions, so editing
            // one does not affect the other.
            case 14:
                return ContentNavGraphKt.openCart$lambda$12(this.$this_with);
            case 15:
                return ContentNavGraphKt.popFavorites$lambda$9(this.$this_with);
            case 16:
                // This is separate from openContact in the account graph, which NavGraphSupplier
                // reaches with its own id 10. The two classes number their ids independently.
                return ContentNavGraphKt.openContact$lambda$10(this.$this_with);
            case 17:
                return ContentNavGraphKt.popPreorder$lambda$11(this.$this_with);
            case 18:
                return ContentNavGraphKt.popGifts$lambda$24(this.$this_with);
            case 19:
                return HomeCatalogNavGraphKt.navigateToGifts$lambda$23(this.$this_with);
            case 20:
                return HomeCatalogNavGraphKt.navigateToBarcodeScanner$lambda$6(this.$this_with);
            case 21:
                return HomeCatalogNavGraphKt.navigateToCart$lambda$21(this.$this_with);
            case 22:
                return HomeCatalogNavGraphKt.navigateToNotifications$lambda$20(this.$this_with);
            case 23:
                return HomeCatalogNavGraphKt.navigateToOrders$lambda$19(this.$this_with);
            case 24:
                return HomeCatalogNavGraphKt.navigateToWallet$lambda$18(this.$this_with);
            case 25:
                return HomeCatalogNavGraphKt.navigateToAddresses$lambda$17(this.$this_with);
            case 26:
                return HomeCatalogNavGraphKt.navigateToFavorites$lambda$14(this.$this_with);
            case 27:
                return HomeCatalogNavGraphKt.navigateToSupport$lambda$13(this.$this_with);
            case 28:
                return HomeCatalogNavGraphKt.navigateToProfileEdit$lambda$10(this.$this_with);
            // A new case numbered 29 or higher would take that id away from this fallback. A
            // caller that now reaches navigateToIntroduce through an unmatched id would then run
            // the new action instead.
            default:
                return HomeCatalogNavGraphKt.navigateToIntroduce$lambda$7(this.$this_with);
        }
    }
}
