/*
 * A single Function2 class that stands in for three different composable bodies and picks one by
 * kind. Kinds 0 and 1 re-run a timestamped content call with a content slot and an inner lambda,
 * and kind 2 re-runs the cart screen. The constructor arguments are stored in the shared fields
 * and read back in invoke.
 */
package app.compose.support;

import co.brivedex.imis.feature.cart.ui.CartScreenKt;
import kotlin.Function;
import kotlin.Unit;
import functions.ActionCallback;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.Updater;
import slot.ContentSlot;

public final class CompositionLambda implements Function2 {
    /**
     * The value chooses the branch in invoke: 0 and 1 select the timestamped content calls, and
     * any other value selects the cart screen.
     */
    public final int kind;
    public final Object $content;
    public final Function $inner;
    public final long $timestamp;
    public final int $$changed;

    public CompositionLambda(long timestamp, ContentSlot slot, Function2 inner, int changed, int kind) {
        this.kind = kind;
        this.$timestamp = timestamp;
        this.$content = slot;
        this.$inner = inner;
        this.$$changed = changed;
    }

    /**
     * The cart-screen constructor always sets kind 2 and reuses the generic fields: size goes in
     * $timestamp, firstLinesToDraw in $$changed, and the two callbacks in $content and $inner.
     */
    public CompositionLambda(ActionCallback onChangeViewMode, long size, int firstLinesToDraw, ActionCallback onEditClicked) {
        this.kind = 2;
        this.$content = onChangeViewMode;
        this.$timestamp = size;
        this.$$changed = firstLinesToDraw;
        this.$inner = onEditClicked;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                ContentSlot slot = (ContentSlot) $content;
                Function2 lambda = (Function2) $inner;
                ((Integer) p2).intValue();
                // Setting bit 0 of the stored flags before updateChangedFlags follows the Compose
                // restart convention that forces the re-invoked body to recompose instead of
                // skipping.
                int changed = Updater.updateChangedFlags($$changed | 1);
                ContentKt.contentWithTimestamp($timestamp, slot, lambda, (Composer) p1, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                ContentSlot content = (ContentSlot) $content;
                Function2 block = (Function2) $inner;
                ((Integer) p2).getClass();
                int changed = Updater.updateChangedFlags($$changed | 1);
                Composables.timedContent($timestamp, content, block, (Composer) p1, changed);
                return Unit.INSTANCE;
            }
            default: {
                ActionCallback onChangeViewMode = (ActionCallback) $content;
                ActionCallback onEditClicked = (ActionCallback) $inner;
                Composer composer = (Composer) p1;
                // Unlike the other branches, this one passes the raw boxed p2 on and returns
                // CartScreen's own result rather than Unit.
                return CartScreenKt.CartScreen(onChangeViewMode, $timestamp, $$changed, onEditClicked, composer, (Integer) p2);
            }
        }
    }
}
