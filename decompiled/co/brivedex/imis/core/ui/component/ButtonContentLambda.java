package co.brivedex.imis.core.ui.component;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import co.brivedex.imis.feature.notifications.domain.model.AppNotification;
import co.brivedex.imis.feature.notifications.ui.NotificationsScreenKt;

import kotlin.jvm.functions.Function3;

/** Three-argument content lambda that renders a label or notification with a flag; caseId selects the composable. */
public final class ButtonContentLambda implements Function3 {
    public final Object captured;
    public final boolean flag;
    public final int caseId;

    public ButtonContentLambda(Object captured, boolean flag, int caseId) {
        this.caseId = caseId;
        this.captured = captured;
        this.flag = flag;
    }

    /**
     * Fixes caseId 1, the primary button branch, so label must be the label text. flag is forwarded
     * unchanged.
     */
    public ButtonContentLambda(boolean flag, String label) {
        this.caseId = 1;
        this.flag = flag;
        captured = label;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // Cases 0 and 1 cast captured to String and expect a RowScope. Any other caseId casts
        // captured to AppNotification and expects a ColumnScope.
        return switch (caseId) {
            case 0 -> ImisBottomSheetKt.sheetButtonContent((String) captured, flag, (RowScope) object, (Composer) object2,
                    (Integer) object3);
            case 1 -> PrimaryButtonKt.primaryButtonContent((String) captured, flag, (RowScope) object, (Composer) object2,
                    (Integer) object3);
            default -> NotificationsScreenKt.notificationItemContent((AppNotification) captured, flag, (ColumnScope) object,
                    (Composer) object2,
                    (Integer) object3);
        };
    }
}
