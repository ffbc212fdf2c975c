/*
 * Keeps two Compose states current with the accessibility manager: both start false, and each
 * services-state callback recomputes them through the static checks in AccessibilityChecks.
 */
package app.compose.support;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.runtime.MutableState;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityServicesStateChangeListener {
    public final MutableState servicesEnabled;
    public final MutableState touchEnabled;

    /**
     * Both states hold false until the first callback arrives, so readers see disabled until the
     * manager reports a change.
     */
    public AccessibilityStateListener(AccessibilityChecks accessibilityChecks) {
        this.servicesEnabled = runtime.Updater.mutableStateOf(Boolean.FALSE);
        this.touchEnabled = runtime.Updater.mutableStateOf(Boolean.FALSE);
    }

    @Override
    public final void onAccessibilityServicesStateChanged(AccessibilityManager accessibilityManager) {
        // Both values are read from the same manager object inside one callback, so they stay in
        // step.
        this.servicesEnabled.setValue(AccessibilityChecks.isServicesEnabled(accessibilityManager));
        this.touchEnabled.setValue(AccessibilityChecks.isTouchEnabled(accessibilityManager));
    }
}
