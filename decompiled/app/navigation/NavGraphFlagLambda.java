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
     * NullPointerException. s5 and s6 must also be Booleans or the cast fails.
     */
    @Override
    public final Object invoke(Integer s0, Object s1, Boolean s2, Boolean s3, Integer s4, Object s5, Object s6) {
        switch (this.$r8$classId) {
            case 0:
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromTab$lambda$4(this.$this_with, s0.intValue(), (String) s1, s2.booleanValue(), s3.booleanValue(), s4.intValue(), ((Boolean) s5).booleanValue(), ((Boolean) s6).booleanValue());
            default:
                // Every id other than 0 lands here, with the same arguments in the same order as
                // case 0.
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromCategories$lambda$6(this.$this_with, s0.intValue(), (String) s1, s2.booleanValue(), s3.booleanValue(), s4.intValue(), ((Boolean) s5).booleanValue(), ((Boolean) s6).booleanValue());
        }
    }
}
