package app.navigation;

import co.brivedex.imis.navigation.graph.HomeCatalogNavGraphKt;

import kotlin.jvm.functions.Function7;

import androidx.navigation.NavController;

public final class NavGraphFlagLambda implements Function7 {
    public final int $r8$classId;
    public final NavController $this_with;

    public NavGraphFlagLambda(NavController navController, int i) {
        this.$r8$classId = i;
        this.$this_with = navController;
    }

    /**
     * Every Integer and Boolean parameter is unboxed, so a null in any position throws
     * NullPointerException. s5 and s6 must also be Booleans or the cast fails.
     */
    @Override
    public final Object invoke(Integer s0, Object s1, Boolean s2, Boolean s3, Integer s4, Object s5, Object s6) {
        int iIntValue;
        String str;
        boolean zBooleanValue;
        boolean zBooleanValue2;
        int iIntValue2;
        boolean zBooleanValue3;
        boolean zBooleanValue4;
        switch (this.$r8$classId) {
            case 0:
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromTab$lambda$4(this.$this_with, s0.intValue(), (String) s1, s2.booleanValue(), s3.booleanValue(), s4.intValue(), ((Boolean) s5).booleanValue(), ((Boolean) s6).booleanValue());
            default:
                // This branch copies the arguments into locals first, but the order and the values
                // are the same as in case 0. Every id other than 0 lands here.
                iIntValue = s0.intValue();
                str = (String) s1;
                zBooleanValue = s2.booleanValue();
                zBooleanValue2 = s3.booleanValue();
                iIntValue2 = s4.intValue();
                zBooleanValue3 = ((Boolean) s5).booleanValue();
                zBooleanValue4 = ((Boolean) s6).booleanValue();
                return HomeCatalogNavGraphKt.navigateToCategoryCatalogFromCategories$lambda$6(this.$this_with, iIntValue, str, zBooleanValue, zBooleanValue2, iIntValue2, zBooleanValue3, zBooleanValue4);
        }
    }
}
