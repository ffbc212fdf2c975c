/*
 * Runs one of thirty parameterless navigation calls against the stored NavController, chosen by a
 * fixed integer id. The constructor sets both values once and they never change, so each invoke on
 * an instance repeats the same action. Most ids route into the account graph and the rest into the
 * commerce graph, and nothing is shared between calls.
 */
package app.navigation;

import co.brivedex.imis.navigation.graph.AccountNavGraphKt;
import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavController;

/**
 * Zero-argument navigation actions over the nav controller. $r8$classId selects the action, and the
 * controller is the only input.
 */
public final class NavGraphSupplier implements Function0 {
    /**
     * Matched against the switch cases in invoke. The numbering belongs to this class alone, so id
     * 15 here is openLogin while id 15 in NavGraphProvider is popFavorites.
     */
    public final int $r8$classId;
    /**
     * Forwarded unchanged as the only argument to every branch, with no null check here.
     */
    public final NavController $this_with;

    /**
     * Accepts any int with no range check. Unmatched values are resolved only later, by the
     * default branch in invoke.
     */
    public NavGraphSupplier(NavController navController, int classId) {
        this.$r8$classId = classId;
        this.$this_with = navController;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 25 go to the account graph and 26 to 28 to the commerce graph. Every other
        // id, not only 29, runs goBackFromOrderDetail, so a mistyped index fails silently rather
        // than throwing.
        switch (this.$r8$classId) {
            case 0:
                // The value returned is whatever the selected function returns. This class neither
                // adds nor discards anything.
                return AccountNavGraphKt.navigateHome$lambda$60(this.$this_with);
            case 1:
                return AccountNavGraphKt.navigateHomeIfNoBackStack$lambda$61(this.$this_with);
            case 2:
                return AccountNavGraphKt.openRulesFromHome$lambda$62(this.$this_with);
            case 3:
                return AccountNavGraphKt.navigateUpFromWallet$lambda$69(this.$this_with);
            case 4:
                return AccountNavGraphKt.navigateHomeFromResult$lambda$70(this.$this_with);
            case 5:
                return AccountNavGraphKt.openSupport$lambda$55(this.$this_with);
            case 6:
                return AccountNavGraphKt.openMarkets$lambda$13(this.$this_with);
            case 7:
                return AccountNavGraphKt.openMap$lambda$15(this.$this_with);
            case 8:
                return AccountNavGraphKt.openRules$lambda$17(this.$this_with);
            case 9:
                return AccountNavGraphKt.openAddresses$lambda$19(this.$this_with);
            case 10:
                return AccountNavGraphKt.openContact$lambda$21(this.$this_with);
            case 11:
                return AccountNavGraphKt.openIntroduce$lambda$23(this.$this_with);
            case 12:
                return AccountNavGraphKt.openAddress$lambda$25(this.$this_with);
            case 13:
                return AccountNavGraphKt.openBlog$lambda$27(this.$this_with);
            case 14:
                return AccountNavGraphKt.openSurvey$lambda$29(this.$this_with);
            case 15:
                return AccountNavGraphKt.openLogin$lambda$31(this.$this_with);
            case 16:
                return AccountNavGraphKt.openWallet$lambda$33(this.$this_with);
            case 17:
                return AccountNavGraphKt.openWalletPage$lambda$35(this.$this_with);
            case 18:
                // Three order actions have similar names: openOrders here at id 18,
                // navigateToOrders in the commerce graph at id 26, and navigateToOrders in the
                // home catalog graph at NavGraphProvider id 23. Each is a distinct function, so
                // choose the id by the target function, not by the name.
                return AccountNavGraphKt.openOrders$lambda$37(this.$this_with);
            case 19:
                return AccountNavGraphKt.openTickets$lambda$39(this.$this_with);
            case 20:
                return AccountNavGraphKt.openNotifications$lambda$53(this.$this_with);
            case 21:
                return AccountNavGraphKt.openWishList$lambda$43(this.$this_with);
            case 22:
                return AccountNavGraphKt.openAbout$lambda$57(this.$this_with);
            case 23:
                return AccountNavGraphKt.openFavorites$lambda$47(this.$this_with);
            case 24:
                return AccountNavGraphKt.openGifts$lambda$49(this.$this_with);
            case 25:
                return AccountNavGraphKt.openPreorderProducts$lambda$51(this.$this_with);
            case 26:
                return CommerceNavGraphKt.navigateToOrders$lambda$1(this.$this_with);
            case 27:
                return CommerceNavGraphKt.navigateToHomeFromOrders$lambda$2(this.$this_with);
            case 28:
                return CommerceNavGraphKt.goBackFromTracking$lambda$3(this.$this_with);
            // Every unmatched id lands in this branch, so adding a case 29 would change what an
            // instance built with id 29 does today.
            default:
                return CommerceNavGraphKt.goBackFromOrderDetail$lambda$4(this.$this_with);
        }
    }
}
