/*
 * Abstract base that gives every subclass one public boolean flag, set only by its constructor.
 */
package app.coroutine;

public abstract class EnabledFlagHolder {
    /**
     * Fixed at construction; it cannot change afterwards.
     */
    public final boolean enabled;

    public EnabledFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
