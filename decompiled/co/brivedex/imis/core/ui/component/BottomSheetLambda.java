package co.brivedex.imis.core.ui.component;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import o2.ProductCardItem;

import kotlin.jvm.functions.Function3;

/** Three-argument content lambda for bottom sheet and product card slots; caseId selects the composable. */
public final class BottomSheetLambda implements Function3 {
    /**
     * Case 0 renders a sheet title from a String, case 1 renders sheet text from a String, and any
     * other value treats captured as a ProductCardItem.
     */
    public final int caseId;
    public final Object captured;

    public BottomSheetLambda(int caseId, Object captured) {
        this.caseId = caseId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // The type of captured must match caseId. The first argument is cast to RowScope only
        // for case 0 and to ColumnScope otherwise.
        return switch (caseId) {
            case 0 -> ImisBottomSheetKt.sheetTitleContent((String) captured, (RowScope) object, (Composer) object2,
                    (Integer) object3);
            case 1 -> ImisBottomSheetKt.sheetTextContent((String) captured, (ColumnScope) object, (Composer) object2,
                    (Integer) object3);
            default -> ImisProductCardKt.productCardItemContent((ProductCardItem) captured, (ColumnScope) object,
                    (Composer) object2,
                    (Integer) object3);
        };
    }
}
