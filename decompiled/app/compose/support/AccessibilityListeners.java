/*
 * Static helpers that register and unregister an accessibility-services state listener on the
 * given manager; each call passes straight through, so pair every add with a matching remove.
 */
package app.compose.support;

import android.view.accessibility.AccessibilityManager;

public abstract class AccessibilityListeners {
    public static final void addServicesStateListener(AccessibilityManager manager, AccessibilityManager.AccessibilityServicesStateChangeListener listener) {
        manager.addAccessibilityServicesStateChangeListener(listener);
    }

    public static final void removeServicesStateListener(AccessibilityManager manager, AccessibilityManager.AccessibilityServicesStateChangeListener listener) {
        manager.removeAccessibilityServicesStateChangeListener(listener);
    }
}
