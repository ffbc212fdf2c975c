/*
 * Keeps a Compose boolean state, which starts as false, in step with the touch-exploration flag
 * that the accessibility manager reports on each change.
 */
package app.compose.support;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.runtime.MutableState;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final MutableState touchExploring = runtime.Updater.mutableStateOf(Boolean.FALSE);

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        this.touchExploring.setValue(Boolean.valueOf(enabled));
    }
}
