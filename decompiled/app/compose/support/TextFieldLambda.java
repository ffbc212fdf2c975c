package app.compose.support;

import compose.TextFieldColors;
import compose.VisualTransformation;
import core.Unit;
import foundation.KeyboardOptions;
import functions.BinaryLambda;
import functions.ComposableFunction3;
import runtime.Composer;
import runtime.Updater;
import source.ValueSource;

public final class TextFieldLambda implements BinaryLambda {
    public final TextFieldState state;
    public final CharSequence text;
    public final BinaryLambda onValueChange;
    public final VisualTransformation visualTransform;
    public final ComposableFunction3 interactionSource;
    public final BinaryLambda decorationBox;
    public final BinaryLambda leadingIcon;
    public final BinaryLambda trailingIcon;
    public final BinaryLambda placeholder;
    public final boolean enabled;
    public final boolean singleLine;
    public final boolean readOnly;
    public final ValueSource textStyleHolder;
    public final KeyboardOptions keyboardOptions;
    public final TextFieldColors colors;
    public final BinaryLambda supportingText;
    public final int flags;
    public final int extraFlags;

    /**
     * Fields are assigned in parameter order; i becomes flags and i2 becomes extraFlags.
     */
    public TextFieldLambda(TextFieldState textFieldState, CharSequence charSequence, BinaryLambda function, VisualTransformation visualTransformation, ComposableFunction3 composableFunction, BinaryLambda function2, BinaryLambda function3, BinaryLambda function4, BinaryLambda function5, boolean z, boolean z2, boolean z3, ValueSource channel, KeyboardOptions keyboardOptions, TextFieldColors colors, BinaryLambda function6, int i, int i2) {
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
        // BinaryLambda type, so a swap still compiles but routes the wrong slot.
        Composables.textField(this.state, this.text, this.onValueChange, this.visualTransform, this.interactionSource, this.decorationBox, this.leadingIcon, this.trailingIcon, this.placeholder, this.enabled, this.singleLine, this.readOnly, this.textStyleHolder, this.keyboardOptions, this.colors, this.supportingText, composer, i2, i3);
        return Unit.INSTANCE;
    }
}
