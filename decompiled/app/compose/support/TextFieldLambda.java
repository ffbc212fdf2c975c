/*
 * Captures every argument of one Composables.textField call, including two words of change flags,
 * and replays that call when invoked with a Composer. The Integer argument is only null-checked
 * and its value is unused, so the stored flags are what textField receives. All fields are final
 * and set once, so each invocation passes the same references and values, differing only in the
 * composer.
 */
package app.compose.support;

import androidx.compose.material3.TextFieldColors;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.Unit;
import androidx.compose.foundation.text.KeyboardOptions;
import kotlin.jvm.functions.Function2;
import functions.ComposableFunction3;
import androidx.compose.runtime.Composer;
import runtime.Updater;
import source.ValueSource;

public final class TextFieldLambda implements Function2 {
    public final TextFieldState state;
    public final CharSequence text;
    public final Function2 onValueChange;
    public final VisualTransformation visualTransform;
    public final ComposableFunction3 interactionSource;
    public final Function2 decorationBox;
    public final Function2 leadingIcon;
    public final Function2 trailingIcon;
    public final Function2 placeholder;
    /**
     * Three booleans passed by position after placeholder. Swapping any two of them still compiles
     * but silently changes the field's behaviour.
     */
    public final boolean enabled;
    public final boolean singleLine;
    public final boolean readOnly;
    public final ValueSource textStyleHolder;
    public final KeyboardOptions keyboardOptions;
    public final TextFieldColors colors;
    public final Function2 supportingText;
    /**
     * First change-flag word. invoke ORs in 1 before forwarding, so a stored 0 is sent as
     * updateChangedFlags(1) and a stored 6 as updateChangedFlags(7).
     */
    public final int flags;
    /**
     * Second change-flag word, sent as textField's last argument after updateChangedFlags with no
     * bit added.
     */
    public final int extraFlags;

    /**
     * Fields are assigned in parameter order.
     */
    public TextFieldLambda(TextFieldState state, CharSequence text, Function2 onValueChange, VisualTransformation visualTransform, ComposableFunction3 interactionSource, Function2 decorationBox, Function2 leadingIcon, Function2 trailingIcon, Function2 placeholder, boolean enabled, boolean singleLine, boolean readOnly, ValueSource textStyleHolder, KeyboardOptions keyboardOptions, TextFieldColors colors, Function2 supportingText, int flags, int extraFlags) {
        this.state = state;
        this.text = text;
        this.onValueChange = onValueChange;
        this.visualTransform = visualTransform;
        this.interactionSource = interactionSource;
        this.decorationBox = decorationBox;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.readOnly = readOnly;
        this.textStyleHolder = textStyleHolder;
        this.keyboardOptions = keyboardOptions;
        this.colors = colors;
        this.supportingText = supportingText;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A first argument that is not a Composer throws ClassCastException here, before any
        // stored field is used.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Only the first flags word gets its lowest bit set. extraFlags passes through
        // updateChangedFlags unchanged in that respect.
        int changed = Updater.updateChangedFlags(this.flags | 1);
        int changed1 = Updater.updateChangedFlags(this.extraFlags);
        // Argument order must match textField's parameters exactly. Several are the same
        // Function2 type, so a swap still compiles but routes the wrong slot.
        Composables.textField(this.state, this.text, this.onValueChange, this.visualTransform, this.interactionSource, this.decorationBox, this.leadingIcon, this.trailingIcon, this.placeholder, this.enabled, this.singleLine, this.readOnly, this.textStyleHolder, this.keyboardOptions, this.colors, this.supportingText, composer, changed, changed1);
        // Returns Unit in every case. Nothing from textField is passed back to the caller.
        return Unit.INSTANCE;
    }
}
