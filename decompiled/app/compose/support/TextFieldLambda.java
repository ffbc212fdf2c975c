package app.compose.support;

import compose.TextFieldColors;
import compose.VisualTransformation;
import kotlin.Unit;
import foundation.KeyboardOptions;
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
    public final boolean enabled;
    public final boolean singleLine;
    public final boolean readOnly;
    public final ValueSource textStyleHolder;
    public final KeyboardOptions keyboardOptions;
    public final TextFieldColors colors;
    public final Function2 supportingText;
    public final int flags;
    public final int extraFlags;

    /**
     * Fields are assigned in parameter order; i becomes flags and i2 becomes extraFlags.
     */
    public TextFieldLambda(TextFieldState textFieldState, CharSequence charSequence, Function2 function, VisualTransformation visualTransformation, ComposableFunction3 composableFunction, Function2 function2, Function2 function3, Function2 function4, Function2 function5, boolean z, boolean z2, boolean z3, ValueSource channel, KeyboardOptions keyboardOptions, TextFieldColors colors, Function2 function6, int i, int i2) {
        this.state = textFieldState;
        this.text = charSequence;
        this.onValueChange = function;
        this.visualTransform = visualTransformation;
        this.interactionSource = composableFunction;
        this.decorationBox = function2;
        this.leadingIcon = function3;
        this.trailingIcon = function4;
        this.placeholder = function5;
        this.enabled = z;
        this.singleLine = z2;
        this.readOnly = z3;
        this.textStyleHolder = channel;
        this.keyboardOptions = keyboardOptions;
        this.colors = colors;
        this.supportingText = function6;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Only the first flags word gets its lowest bit set. extraFlags passes through
        // updateChangedFlags unchanged in that respect.
        int i2 = Updater.updateChangedFlags(this.flags | 1);
        int i3 = Updater.updateChangedFlags(this.extraFlags);
        // Argument order must match textField's parameters exactly. Several are the same
        // Function2 type, so a swap still compiles but routes the wrong slot.
        Composables.textField(this.state, this.text, this.onValueChange, this.visualTransform, this.interactionSource, this.decorationBox, this.leadingIcon, this.trailingIcon, this.placeholder, this.enabled, this.singleLine, this.readOnly, this.textStyleHolder, this.keyboardOptions, this.colors, this.supportingText, composer, i2, i3);
        return Unit.INSTANCE;
    }
}
