/*
 * Dispatches a two-argument call to one of eight navigation lambdas. The id fixed at construction
 * picks the lambda, the stored NavController is passed first, and both arguments are cast to the
 * types that lambda takes.
 */
package app.navigation;

import co.brivedex.imis.navigation.graph.AccountNavGraphKt;
import co.brivedex.imis.navigation.graph.CommerceNavGraphKt;
import co.brivedex.imis.navigation.graph.ContentNavGraphKt;
import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import kotlin.jvm.functions.Function2;

import java.util.List;

import androidx.navigation.NavController;

public final class NavGraphBiFunction implements Function2 {
    /**
     * Selects the branch in invoke. Ids 0 to 6 each pick their own lambda, and any other value
     * falls to the default branch.
     */
    public final int $r8$classId;
    public final NavController $this_with;

    public NavGraphBiFunction(NavController navController, int classId) {
        this.$r8$classId = classId;
        this.$this_with = navController;
    }

    @Override
    public final Object invoke(Object s0, Object s1) {
        switch (this.$r8$classId) {
            case 0:
                return AccountNavGraphKt.openMapPicker$lambda$16(this.$this_with, (Double) s0, (Double) s1);
            case 1:
                // The second argument is unboxed, so a null Long throws NullPointerException.
                return CommerceNavGraphKt.openCheckout$lambda$5(this.$this_with, (String) s0, ((Long) s1).longValue());
            case 2:
                return ContentNavGraphKt.navigateFromNotification$lambda$20(this.$this_with, (String) s0, (Integer) s1);
            case 3:
                return ContentNavGraphKt.navigateBlogList$lambda$25(this.$this_with, (String) s0, (List) s1);
            case 4:
                // s0 is unboxed to int, so a null or non-Integer first argument throws before
                // navigation.
                return HomeCatalogNavGraphKt.navigateToCategoryDetailFromCatalog$lambda$8(this.$this_with, ((Integer) s0).intValue(), (String) s1);
            case 5:
                return HomeCatalogNavGraphKt.navigateToBlogList$lambda$28(this.$this_with, (String) s0, (Integer) s1);
            case 6:
                return HomeCatalogNavGraphKt.navigateToCategoryDetailFromHome$lambda$5(this.$this_with, ((Integer) s0).intValue(), (String) s1);
            // Any id outside 0 to 6, such as 7 or -1, lands here.
            default:
                return HomeCatalogNavGraphKt.navigateToCategoryDetail$lambda$2(this.$this_with, ((Integer) s0).intValue(), (String) s1);
        }
    }
}
