/*
 * Holds the arguments of one content call and replays it: invoke takes a Composer and an Integer,
 * ignores the integer's value, and calls ContentKt.content with the stored overscroll flag, the
 * callback and the adjusted flags, then returns Unit.
 */
package app.compose.support;

import kotlin.Unit;
import functions.ActionCallback;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.Updater;

public final class ContentWrapper implements Function2 {
    public final boolean $drawOutsideOverscroll;
    public final ActionCallback $modifier;
    public final int $$changed;

    public ContentWrapper(boolean drawOutsideOverscroll, ActionCallback modifier, int changed) {
        this.$drawOutsideOverscroll = drawOutsideOverscroll;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second a non-null Integer, or the casts
        // throw before content runs.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the captured flags before re-invoking content with them.
        int changed = Updater.updateChangedFlags(this.$$changed | 1);
        ContentKt.content(this.$drawOutsideOverscroll, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
