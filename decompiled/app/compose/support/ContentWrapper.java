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

    public ContentWrapper(boolean z, ActionCallback modifier, int i) {
        this.$drawOutsideOverscroll = z;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the captured flags before re-invoking content with them.
        int i = Updater.updateChangedFlags(this.$$changed | 1);
        ContentKt.content(this.$drawOutsideOverscroll, this.$modifier, composer, i);
        return Unit.INSTANCE;
    }
}
