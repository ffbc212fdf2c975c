/*
 * Supplies default sizes and colors for an outlined text field, plus two composables that draw
 * one. defaultColors builds a complete FieldColors from theme tokens once per scheme and caches it
 * on the scheme. colors takes those cached colors and overrides a few slots selected by a bit
 * mask. Container turns the enabled, error and focus state into an animated border and container
 * color and draws them in a box. DecorationBox transforms the text and passes every slot on to
 * FieldDecoration.decorate. Both composables follow the restartable pattern: they pack change bits
 * per parameter, skip their body when nothing changed, and register a restart block that replays
 * the call.
 */
package app.compose

import androidx.compose.foundation.BorderModifierNodeElement
import animation.DpAnimations
import co.brivedex.imis.feature.search.ui.SearchUiLambda
import coloranimation.ColorAnimations
import composable.ComposableBlock
import composable.ComposableBlocks
import foundation.BorderStrokes
import foundation.InteractionStates
import graphics.ColorValue
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation
import interaction.InteractionTracker
import layout.Boxes
import androidx.compose.foundation.layout.PaddingValues
import layout.FixedPadding
import material.FieldDecoration
import material.FieldStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import runtime.SlotMarkers
import runtime.StateUtils
import androidx.compose.runtime.State
import selection.HighlightColors
import selection.HighlightLocals
import stroke.BorderLine
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import tokens.MotionKey
import tokens.OutlinedFieldTokens
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Defaults and two composables for an outlined text field. Sizes are plain floats, and the border
 * widths are wrapped as Dp where they are used.
 */
object OutlinedTextFieldDefaults {
    @JvmField
    val MinHeight: Float = 56f

    @JvmField
    val MinWidth: Float = 280f

    /**
     * This is the default for unfocusedBorderThickness when changed1 bit 0x80 is set. It is also
     * the width a disabled field keeps, because the disabled path always uses the unfocused width.
     */
    @JvmField
    val UnfocusedBorderThickness: Float = 1f

    /**
     * Used when changed1 has bit 0x40 set. UnfocusedBorderThickness is used when bit 0x80 is set.
     */
    @JvmField
    val FocusedBorderThickness: Float = 2f

    // Each set bit of defaultMask makes the matching color unspecified.
    @JvmStatic
    fun colors(
        focusedTextColor: Long,
        unfocusedTextColor: Long,
        disabledTextColor: Long,
        focusedContainerColor: Long,
        unfocusedContainerColor: Long,
        disabledContainerColor: Long,
        focusedIndicatorColor: Long,
        unfocusedIndicatorColor: Long,
        disabledIndicatorColor: Long,
        disabledTrailingIconColor: Long,
        disabledLabelColor: Long,
        disabledPlaceholderColor: Long,
        composer: ComposerImpl,
        defaultMask: Int
    ): FieldColors {
        // Bits in use: 0x1, 0x2 and 0x4 for text; 0x10 to 0x40 for containers; 0x800 and 0x1000
        // for indicators; 0x200000 for the trailing icon; 0x2000000 for the label; 0x20000000 for
        // the placeholder. Example: a defaultMask of 0x3 keeps only disabledTextColor of the three
        // text colors. disabledIndicatorColor has no bit and is always passed as given.
        val focusedText = if ((defaultMask and 1) != 0) ColorValue.unspecified else focusedTextColor
        val unfocusedText = if ((defaultMask and 2) != 0) ColorValue.unspecified else unfocusedTextColor
        val disabledText = if ((defaultMask and 4) != 0) ColorValue.unspecified else disabledTextColor
        // unspecified is read once and reused for the remaining masked slots and for every copy
        // argument that is not overridden.
        val unspecified = ColorValue.unspecified
        val focusedContainer = if ((defaultMask and 0x10) != 0) unspecified else focusedContainerColor
        val unfocusedContainer = if ((defaultMask and 0x20) != 0) unspecified else unfocusedContainerColor
        val disabledContainer = if ((defaultMask and 0x40) != 0) unspecified else disabledContainerColor
        val focusedIndicator = if ((defaultMask and 0x800) != 0) unspecified else focusedIndicatorColor
        val unfocusedIndicator = if ((defaultMask and 0x1000) != 0) unspecified else unfocusedIndicatorColor
        val disabledTrailingIcon = if ((0x200000 and defaultMask) != 0) unspecified else disabledTrailingIconColor
        val disabledLabel = if ((0x2000000 and defaultMask) != 0) unspecified else disabledLabelColor
        val disabledPlaceholder = if ((defaultMask and 0x20000000) != 0) unspecified else disabledPlaceholderColor
        // Starts from the scheme's cached defaults and overrides them through copy. Every slot not
        // listed above is given unspecified.
        return defaultColors(
            composer.consume(ColorTokenLookup.localColors) as SelectableColors,
            composer
        ).copy(
            focusedText,
            unfocusedText,
            disabledText,
            unspecified,
            focusedContainer,
            unfocusedContainer,
            disabledContainer,
            unspecified,
            unspecified,
            unspecified, null, focusedIndicator, unfocusedIndicator, disabledIndicatorColor,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            disabledTrailingIcon,
            unspecified,
            unspecified,
            unspecified,
            disabledLabel,
            unspecified,
            unspecified,
            unspecified,
            disabledPlaceholder,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified,
            unspecified
        )
    }

    // Returns the colors cached on the scheme, building them on first use.
    @JvmStatic
    fun defaultColors(
        scheme: SelectableColors,
        composer: Composer
    ): FieldColors {
        // The cache lives on the scheme, so every caller using the same scheme shares one
        // FieldColors.
        var cached: FieldColors? = scheme.cachedFieldColors
        if (cached == null) {
            // Casting to ComposerImpl throws ClassCastException for any other Composer
            // implementation.
            val recorder = composer as ComposerImpl
            // Each branch opens and closes its own replace group with a distinct key, even when
            // the group is empty. This lets the slot table tell which path ran, so slots stay
            // aligned between compositions.
            recorder.startReplaceGroup(390452338)
            recorder.end(false)
            cached = null
        } else {
            val recorder = composer as ComposerImpl
            recorder.startReplaceGroup(390452339)
            val highlight = recorder.consume(HighlightLocals.local) as HighlightColors
            // A cached value is replaced only when the highlight colors from HighlightLocals
            // differ. In that case only that field changes and the result is written back.
            if (cached.highlightColors != highlight) {
                cached = FieldColors.withHighlightColors(cached, highlight)
                scheme.cachedFieldColors = cached
            }
            recorder.end(false)
        }
        // After the first block, cached is null only when the scheme had nothing cached, so this
        // branch and the return below never both run.
        if (cached == null) {
            val recorder = composer as ComposerImpl
            recorder.startReplaceGroup(-1788321191)
            // Tokens used more than once are read into locals first, and each is resolved against
            // scheme at the point of use.
            val disabledInput = OutlinedFieldTokens.disabledInputColor
            val transparent = ColorValue.transparent
            val placeholder = OutlinedFieldTokens.inputPlaceholderColor
            val prefix = OutlinedFieldTokens.inputPrefixColor
            val suffix = OutlinedFieldTokens.inputSuffixColor
            // Built at most once per scheme. Disabled input, icon, label, supporting, prefix and
            // suffix colors take 0.38 alpha of their token, and the disabled outline takes 0.12.
            // All four container colors are transparent. The placeholder token fills the focused,
            // unfocused and error placeholder slots, while the disabled placeholder reuses the
            // disabled input token at 0.38.
            val built = FieldColors(
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusInputColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.inputColor),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, disabledInput)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorInputColor),
                transparent,
                transparent,
                transparent,
                transparent,
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.caretColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorFocusCaretColor),
                recorder.consume(HighlightLocals.local) as HighlightColors,
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusOutlineColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.outlineColor),
                ColorValue.withAlpha(0.12f, ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.disabledOutlineColor)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorOutlineColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusLeadingIconColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.leadingIconColor),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.disabledLeadingIconColor)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorLeadingIconColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusTrailingIconColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.trailingIconColor),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.disabledTrailingIconColor)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorTrailingIconColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusLabelColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.labelColor),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.disabledLabelColor)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorLabelColor),
                ColorTokenLookup.resolve(scheme, placeholder),
                ColorTokenLookup.resolve(scheme, placeholder),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, disabledInput)),
                ColorTokenLookup.resolve(scheme, placeholder),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.focusSupportingColor),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.supportingColor),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.disabledSupportingColor)),
                ColorTokenLookup.resolve(scheme, OutlinedFieldTokens.errorSupportingColor),
                ColorTokenLookup.resolve(scheme, prefix),
                ColorTokenLookup.resolve(scheme, prefix),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, prefix)),
                ColorTokenLookup.resolve(scheme, prefix),
                ColorTokenLookup.resolve(scheme, suffix),
                ColorTokenLookup.resolve(scheme, suffix),
                ColorValue.withAlpha(0.38f, ColorTokenLookup.resolve(scheme, suffix)),
                ColorTokenLookup.resolve(scheme, suffix)
            )
            // Stored before returning so that later calls take the cached path.
            scheme.cachedFieldColors = built
            recorder.end(false)
            // Returning here means the cached-path group below is never opened on the build path,
            // so each path records exactly two groups.
            return built
        }
        val recorder = composer as ComposerImpl
        // This key marks the cached path. The build group above uses a different key, so the slot
        // table can tell the two apart.
        recorder.startReplaceGroup(-1788515437)
        recorder.end(false)
        return cached
    }

    /**
     * Draws the item's border and container background. changed1 bit 0x8 defaults the modifier,
     * and bits 0x40 and 0x80 default the two widths. While enabled, the border color and width
     * animate; while disabled, the width holds unfocusedThickness and the color is updated without
     * animation.
     */
    fun Container(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionTracker,
        modifier: Modifier,
        colors: FieldColors,
        shape: Shape,
        focusedBorderThickness: Float,
        unfocusedBorderThickness: Float,
        composer: Composer,
        changed: Int,
        changed1: Int
    ) {
        // Both widths are vars because defaulted ones are replaced inside the defaults block, and
        // the final values go to the restart block.
        var focusedThickness = focusedBorderThickness
        var unfocusedThickness = unfocusedBorderThickness
        val recorder = composer as ComposerImpl
        // This restart group pairs with endRestartGroup at the end, and both the executed and the
        // skipped paths reach that call.
        recorder.startRestartGroup(1035477640)
        // Each parameter owns three bits of dirty, starting at bit 1. The middle bit means the
        // value changed and the lower bit means it did not. Example: enabled, at bits 1 to 3,
        // adds 4 when changed and 2 when not; isError, at bits 4 to 6, adds 32 or 16.
        var dirty = (if (recorder.changedBoolean(enabled)) 4 else 2) or changed or
                (if (recorder.changedBoolean(isError)) 32 else 16) or
                (if (recorder.changedObject(interactionSource)) 256 else 128)
        val modifierDefault = changed1 and 8
        var resolvedModifier: Modifier
        if (modifierDefault != 0) {
            // A defaulted modifier gets both slot bits and is never compared.
            dirty = dirty or 0xc00
            resolvedModifier = modifier
        } else if ((changed and 0xc00) == 0) {
            resolvedModifier = modifier
            dirty = dirty or (if (recorder.changedObject(modifier)) 2048 else 1024)
        } else {
            resolvedModifier = modifier
        }
        // colors and shape are always compared. The result is ored over any bits the caller passed
        // for their slots.
        var dirtyAll = dirty or (if (recorder.changedObject(colors)) 16384 else 8192) or
                (if (recorder.changedObject(shape)) 131072 else 65536)
        // Example: a defaulted focused width (changed1 bit 0x40) gets 524288, the unchanged bit,
        // so it alone never forces the body to run.
        if ((0x180000 and changed) == 0) {
            // A defaulted width is not compared, since the value passed in is replaced below.
            val bits = if ((changed1 and 0x40) == 0 && recorder.changedFloat(focusedThickness)) {
                1048576
            } else {
                524288
            }
            dirtyAll = dirtyAll or bits
        }
        if ((0xc00000 and changed) == 0) {
            val bits = if ((changed1 and 0x80) == 0 && recorder.changedFloat(unfocusedThickness)) {
                8388608
            } else {
                4194304
            }
            dirtyAll = dirtyAll or bits
        }
        // 0x2492493 and 38347922 differ only in bit 0. The body is therefore skipped only when the
        // force bit is clear and every masked slot has its lower, unchanged bit set.
        if (recorder.shouldExecute(dirtyAll and 1, (0x2492493 and dirtyAll) != 38347922)) {
            recorder.startDefaults()
            // On a restart with valid defaults, the previous defaults stand. The slots of
            // defaulted widths are cleared either way.
            if ((changed and 1) != 0 && !recorder.isDefaultsInvalid()) {
                recorder.skipToGroupEnd()
                if ((changed1 and 0x40) != 0) {
                    // 0x380000 covers bits 19 to 21, the focused width's slot, so after this that
                    // slot holds neither the changed nor the unchanged bit.
                    dirtyAll = dirtyAll and 0x380000.inv()
                }
                if ((changed1 and 0x80) != 0) {
                    dirtyAll = dirtyAll and 0x1c00000.inv()
                }
            } else {
                // Defaults are filled in only on first composition or after the defaults became
                // invalid.
                if (modifierDefault != 0) {
                    // Modifier is the empty companion, so a defaulted modifier adds nothing before
                    // the border is chained on.
                    resolvedModifier = Modifier
                }
                if ((changed1 and 0x40) != 0) {
                    dirtyAll = dirtyAll and 0x380000.inv()
                    focusedThickness = FocusedBorderThickness
                }
                if ((changed1 and 0x80) != 0) {
                    dirtyAll = dirtyAll and 0x1c00000.inv()
                    unfocusedThickness = UnfocusedBorderThickness
                }
            }
            recorder.endDefaults()
            // Moves interactionSource's slot from bits 7 to 9 down to bits 1 to 3, the
            // first-parameter slot of focusedState. Example: a changed interactionSource adds 256,
            // and 256 shr 6 is 4.
            val focused: Boolean = InteractionStates.focusedState(interactionSource, recorder, dirtyAll shr 6 and 0xe).value
            val padding = FieldDecoration.padding
            // indicatorColor picks the border's target color from the three flags. What is shown
            // comes from colorState below.
            val indicator = colors.indicatorColor(enabled, isError, focused)
            val effects = MotionKey.FastEffects
            // The same FastEffects spec is requested again for the container color, while the
            // width uses the spatial spec.
            val colorSpec = MotionSpecs.spec(effects, recorder)
            val colorState: State<*>
            if (enabled) {
                recorder.startReplaceGroup(-1674507999)
                // Because the color is animated, a focus or error change fades the border over the
                // spec instead of switching at once.
                colorState = ColorAnimations.animate(indicator, colorSpec, recorder)
                recorder.end(false)
            } else {
                recorder.startReplaceGroup(-1674427244)
                // rememberUpdated keeps one State whose value is overwritten on each
                // recomposition, so a disabled border jumps straight to the new color.
                colorState = StateUtils.rememberUpdated(ColorValue(indicator), recorder)
                recorder.end(false)
            }
            val widthSpec = MotionSpecs.spec(MotionKey.FastSpatial, recorder)
            val widthState: State<*>
            if (enabled) {
                recorder.startReplaceGroup(-1674245832)
                // While enabled, the width targets focusedThickness only when the item is focused;
                // otherwise it animates toward unfocusedThickness.
                widthState = DpAnimations.animate(if (focused) focusedThickness else unfocusedThickness, widthSpec, recorder)
                recorder.end(false)
            } else {
                recorder.startReplaceGroup(-1674063769)
                // Example: with the defaults, a disabled field keeps a 1 dp border even while
                // focused.
                widthState = StateUtils.rememberUpdated(Dp(unfocusedThickness), recorder)
                recorder.end(false)
            }
            // The stroke is rebuilt from the current width and color on each recomposition and
            // kept in an updated state.
            val strokeState = StateUtils.rememberUpdated(
                BorderStrokes.solid((widthState.value as Dp).value, (colorState.value as ColorValue).packed),
                recorder
            )
            // The order of the tests sets the priority: disabled beats error, and error beats
            // focus. Example: a disabled field with isError true still gets
            // disabledContainerColor.
            val containerState = ColorAnimations.animate(
                if (!enabled) {
                    colors.disabledContainerColor
                } else if (isError) {
                    colors.errorContainerColor
                } else if (focused) {
                    colors.focusedContainerColor
                } else {
                    colors.idleContainerColor
                },
                MotionSpecs.spec(effects, recorder),
                recorder
            )
            val stroke = strokeState.value as BorderLine
            val strokeWidth = stroke.width
            val strokeFill = stroke.fill
            // The border is added to the resolved modifier first, and the background draw modifier
            // is then applied on top of the bordered chain.
            val bordered = resolvedModifier.then(BorderModifierNodeElement(strokeWidth, strokeFill, shape))
            // Passes a reference to the state's value getter rather than its current value, so the
            // color is read where colorSource is used instead of being fixed here.
            val valueRef = StateValueRef(
                0, 0, State::class.java, containerState,
                "value", "getValue()Ljava/lang/Object;"
            )
            val colorSource = ColorSource(valueRef)
            // Passing 0 as the change mask makes box compare its own arguments.
            Boxes.box(
                androidx.compose.ui.draw.a_2.b(
                    bordered,
                    SearchUiLambda(11, shape, colorSource)
                ),
                recorder,
                0
            )
        } else {
            // A skipped body keeps the previous composition's output, and no state is read.
            recorder.skipToGroupEnd()
        }
        // Null when nothing in this body can be invalidated. Otherwise the restart block replays
        // the call with the resolved modifier and widths and the original change masks.
        val scope = recorder.endRestartGroup()
        if (scope != null) {
            scope.block = ContainerRestart(
                this,
                enabled,
                isError,
                interactionSource,
                resolvedModifier,
                colors,
                shape,
                focusedThickness,
                unfocusedThickness,
                changed,
                changed1
            )
        }
    }

    /**
     * Builds the text to show from value, wraps label as the label slot, and hands
     * everything to FieldDecoration.decorate with the Outlined style.
     */
    fun DecorationBox(
        value: String,
        innerTextField: (Composer, Int) -> Unit,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: VisualTransformation,
        interactionSource: InteractionTracker,
        isError: Boolean,
        label: ((Composer, Int) -> Unit)?,
        placeholder: ((Composer, Int) -> Unit)?,
        leadingIcon: ((Composer, Int) -> Unit)?,
        trailingIcon: ((Composer, Int) -> Unit)?,
        supportingText: ((Composer, Int) -> Unit)?,
        colors: FieldColors,
        contentPadding: PaddingValues?,
        container: ComposableBlock,
        composer: Composer,
        changed: Int
    ) {
        val recorder = composer as ComposerImpl
        // This restart group pairs with endRestartGroup near the end, which both the executed and
        // the skipped paths reach.
        recorder.startRestartGroup(-1732281618)
        var dirty: Int
        // A slot is compared only when the caller left it zero. A nonzero slot already carries the
        // caller's change information.
        if ((changed and 6) == 0) {
            // Example: if the caller passes 0 for value's slot, a new string adds 4 to dirty and
            // an equal string adds 2.
            dirty = (if (recorder.changedObject(value)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (recorder.changedInstance(innerTextField)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (recorder.changedBoolean(enabled)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (recorder.changedBoolean(singleLine)) 2048 else 1024)
        }
        // unchangedBit is 8192, the unchanged bit of the fifth slot. It is reused as the unchanged
        // bit for colors in dirty1.
        val unchangedBit = 8192
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (recorder.changedObject(visualTransformation)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (recorder.changedObject(interactionSource)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (recorder.changedBoolean(isError)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (recorder.changedInstance(label)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (recorder.changedInstance(placeholder)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (recorder.changedInstance(leadingIcon)) 536870912 else 268435456)
        }
        // Second dirty word for the remaining parameters. The constants 0xd80000 and 0x10000 set
        // slots that are never compared here.
        val dirty1 = 0xd80000 or (if (recorder.changedInstance(trailingIcon)) 4 else 2) or
                (if (recorder.changedInstance(null)) 32 else 16) or
                (if (recorder.changedInstance(null)) 256 else 128) or
                (if (recorder.changedInstance(supportingText)) 2048 else 1024) or
                (if (recorder.changedObject(colors)) 16384 else unchangedBit) or 0x10000
        // changedFlag is the 1 that invalid takes when visualTransformation's slot reads changed.
        val changedFlag = 1
        var padding: PaddingValues?
        if (recorder.shouldExecute(
                dirty and 1,
                (dirty and 0x12492493) != 306783378 || (dirty1 and 0x492493) != 4793490
            )
        ) {
            recorder.startDefaults()
            val dirtyDefaults: Int
            // On a restart with valid defaults, the contentPadding passed in is kept instead of
            // the default.
            if ((changed and 1) != 0 && !recorder.isDefaultsInvalid()) {
                recorder.skipToGroupEnd()
                // 0x70000 covers bits 16 to 18, the padding slot of dirty1, and it is cleared on
                // both paths.
                dirtyDefaults = dirty1 and 0x70000.inv()
                padding = contentPadding
            } else {
                // This path uses FieldDecoration.padding on all four sides.
                val inset = FieldDecoration.padding
                // On this path the contentPadding argument is not read.
                val defaultPadding = FixedPadding(inset, inset, inset, inset)
                dirtyDefaults = dirty1 and 0x70000.inv()
                padding = defaultPadding
            }
            recorder.endDefaults()
            // The remembered text is rebuilt when value's slot reads changed (4) or
            // visualTransformation's slot reads changed (16384). Example: dirty and 0xe equal to 4
            // means value differed.
            val invalid = (if ((dirty and 0xe) == 4) 1 else 0) or
                    (if ((dirty and 0xe000) != 16384) 0 else changedFlag)
            // The remembered slot holds the last TransformedText for this call site.
            var transformed = recorder.rememberedValue()
            // SlotMarkers.empty means nothing has been remembered yet, so the first composition
            // always builds the value.
            if (invalid != 0 || transformed === SlotMarkers.empty) {
                val styled = AnnotatedString(value)
                // visualTransformation's filter gives the shown text and its offset mapping, e.g. a
                // password mask.
                transformed = visualTransformation.filter(styled)
                // Storing it lets later compositions reuse it until value or visualTransformation
                // changes.
                recorder.updateRememberedValue(transformed)
            }
            // Only the plain string is passed on, and the offset mapping in transformed is not
            // used here.
            val shownText = (transformed as TransformedText).text.text
            val style = FieldStyle.Outlined
            // A new DecorationSlot is created every time the body runs.
            val slot = DecorationSlot()
            // The null and non-null cases use distinct replace-group keys, which keeps the slot
            // table aligned when label switches between them.
            val labelBlock: ComposableBlock?
            if (label == null) {
                recorder.startReplaceGroup(1927058812)
                recorder.end(false)
                labelBlock = null
            } else {
                recorder.startReplaceGroup(1927058813)
                // Keyed remember keeps the same wrapper block across recompositions.
                labelBlock = ComposableBlocks.remember(-1459717586, SlotLambda(0, label), recorder)
                recorder.end(false)
            }
            // shifted moves dirty's slots down by three, and shiftedDefaults moves dirty1's slots
            // up by seven, before the masks below pick out the slots decorate expects.
            val shifted = dirty shr 9
            val shiftedDefaults = dirtyDefaults shl 21
            // The two masks repack this function's slots into decorate's layout. Example:
            // innerTextField's slot at bits 4 to 6, shifted left by 3, lands at bits 7 to 9, which is
            // decorate's third parameter. shownText's slot is left zero, so decorate compares it
            // itself.
            FieldDecoration.decorate(
                style,
                shownText,
                innerTextField,
                slot,
                labelBlock,
                placeholder,
                leadingIcon,
                trailingIcon,
                supportingText,
                singleLine,
                enabled,
                isError,
                interactionSource,
                padding,
                colors,
                container,
                recorder,
                ((dirty shl 3) and 0x380) or 6 or (shifted and 0x70000) or (shifted and 0x380000) or
                        (shiftedDefaults and 0x1c00000) or (shiftedDefaults and 0xe000000) or
                        (shiftedDefaults and 0x70000000),
                (dirty and 0x380) or (((dirtyDefaults shr 9) and 0xe) or ((dirty shr 6) and 0x70)) or
                        (shifted and 0x1c00) or ((dirty shr 3) and 0xe000) or
                        ((dirtyDefaults shl 6) and 0x380000) or 0xc00000
            )
        } else {
            recorder.skipToGroupEnd()
            // When the body is skipped, the caller's contentPadding is what the restart block
            // keeps.
            padding = contentPadding
        }
        // The restart block receives changed as passed in, not dirty, so a replay starts from the
        // caller's bits and compares again.
        val scope = recorder.endRestartGroup()
        if (scope != null) {
            scope.block = DecorationBoxRestart(
                this,
                value,
                innerTextField,
                enabled,
                singleLine,
                visualTransformation,
                interactionSource,
                isError,
                label,
                placeholder,
                leadingIcon,
                trailingIcon,
                supportingText,
                colors,
                padding,
                container,
                changed
            )
        }
    }
}
