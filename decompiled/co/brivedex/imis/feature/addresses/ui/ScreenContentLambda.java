/*
 * Wraps a single one-argument callback and routes a two-argument call to one of five targets
 * picked by the stored index, each reading the two arguments as different types. Indices 0 and 2
 * read a Composer and an Integer to draw screen content, 1 reads two Longs as a catalog range, 3
 * reads an Integer and a String for a product detail selection, and any other index calls the
 * callback itself.
 */
package co.brivedex.imis.feature.addresses.ui;

import co.brivedex.imis.feature.catalog.ui.CatalogScreenKt;
import co.brivedex.imis.feature.home.ui.club.ClubBarcodeScannerScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductDetailScreenKt;

import androidx.compose.runtime.Composer;

import h1.ScopeInput;
import h1.ScopeResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int $switchingIndex;
    public final Function1 action;

    public ScreenContentLambda(Function1 action, int switchingIndex) {
        this.$switchingIndex = switchingIndex;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch ($switchingIndex) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return AddressesScreenKt.addressesScreenContent(action, composer, intValue);
                }
            case 1:
                {
                    // The Longs stay boxed and are not unboxed here, so a null reaches the catalog
                    // handler instead of failing in this method.
                    Long first = (Long) obj;
                    Long second = (Long) obj2;
                    return CatalogScreenKt.onCatalogRangeChange(action, first, second);
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return ClubBarcodeScannerScreenKt.clubBarcodeScannerContent(action, composer, intValue);
                }
            case 3:
                {
                    // For index 3 the Integer comes first and the String second, the reverse of
                    // the Composer-then-Integer order used by indices 0 and 2.
                    int intValue = (Integer) obj;
                    String text = (String) obj2;
                    return ProductDetailScreenKt.onProductDetailSelect(action, intValue, text);
                }
            // obj2 is ignored on this path, and the callback's return value is cast to
            // ScopeResult, so a callback returning another type fails with ClassCastException.
            default:
                {
                    ScopeInput input = (ScopeInput) obj;
                    return (ScopeResult) action.invoke(input);
                }
        }
    }
}
