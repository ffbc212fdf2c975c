package app.navigation;

import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import kotlin.jvm.functions.Function7;

import androidx.navigation.NavController;

public final class NavGraphFlagLambda implements Function7 {
    public final int $r8$classId;
    public final NavController $this_with;

    public NavGraphFlagLambda(NavController navController, int classId) {
        this.$r8$classId = classId;
        this.$this_with = navController;
    }

    /**
     * Every Integer and Boolean parameter is unboxed, so a null in any position throws
     * NullPointerException. categoryEmpty and popCurrent must also be Booleans or the cast fails.
     */
    @Override
    public final Object invoke(Integer categoryId, Object title, Boolean productsTab, Boolean marketsTab, Integer initialTab, Object categoryEmpty, Object popCurrent) {
        switch (this.$r8$classId) {
            case 0:
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromTab$lambda$4(this.$this_with, categoryId.intValue(), (String) title, productsTab.booleanValue(), marketsTab.booleanValue(), initialTab.intValue(), ((Boolean) categoryEmpty).booleanValue(), ((Boolean) popCurrent).booleanValue());
            default:
                // Every id other than 0 lands here, with the same arguments in the same order as
                // case 0.
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromCategories$lambda$6(this.$this_with, categoryId.intValue(), (String) title, productsTab.booleanValue(), marketsTab.booleanValue(), initialTab.intValue(), ((Boolean) categoryEmpty).booleanValue(), ((Boolean) popCurrent).booleanValue());
        }
    }
}
