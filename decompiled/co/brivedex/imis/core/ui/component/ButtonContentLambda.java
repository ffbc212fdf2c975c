package co.brivedex.imis.core.ui.component;

import kotlin.jvm.functions.Function3;

import co.brivedex.imis.feature.notifications.domain.model.AppNotification;
import co.brivedex.imis.feature.notifications.ui.NotificationsScreenKt;

import e1.CardStyle;
import e1.SheetStyle;

import androidx.compose.runtime.Composer;

/** Three-argument content lambda that renders a label or notification with a flag; caseId selects the composable. */
public final class ButtonContentLambda implements Function3 {
    public final Object captured;
    public final boolean flag;
    public final int caseId;

    public ButtonContentLambda(Object obj, boolean z, int i) {
        this.caseId = i;
        this.captured = obj;
        flag = z;
    }

    /**
     * Fixes caseId 1, the primary button branch, so str must be the label text. flag is forwarded
     * unchanged.
     */
    public ButtonContentLambda(boolean z, String str) {
        this.caseId = 1;
        flag = z;
        captured = str;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // Cases 0 and 1 cast captured to String and expect a SheetStyle. Any other caseId casts
        // captured to AppNotification and expects a CardStyle.
        return switch (caseId) {
            case 0 -> ImisBottomSheetKt.sheetButtonContent((String) captured, flag, (SheetStyle) object, (Composer) object2,
                    (Integer) object3);
            case 1 -> PrimaryButtonKt.primaryButtonContent((String) captured, flag, (SheetStyle) object, (Composer) object2,
                    (Integer) object3);
            default -> NotificationsScreenKt.notificationItemContent((AppNotification) captured, flag, (CardStyle) object,
                    (Composer) object2,
                    (Integer) object3);
        };
    }
}
