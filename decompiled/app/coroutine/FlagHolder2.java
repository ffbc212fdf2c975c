package app.coroutine;

public abstract class FlagHolder2 {
    /**
     * Fixed at construction; it cannot change afterwards.
     */
    public final boolean enabled;

    public FlagHolder2(boolean z) {
        this.enabled = z;
    }
}
