/*
 * Recomposes the colour placeholder image from the captured arguments when Compose restarts the
 * scope. Three strings, a width, a height, a label and a modifier are passed through unchanged.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the colour placeholder image.
public final class LabelTextContent2 implements Function2 {
    public final String first;
    public final String second;
    public final String third;
    public final float width;
    public final float height;
    public final String label;
    public final Modifier modifier;
    /**
     * Changed mask captured from the first composition; the restart rebuilds from it rather than
     * from the incoming value.
     */
    public final int flags;
    /**
     * Passed through as the final argument without modification.
     */
    public final int extraFlags;

    public LabelTextContent2(String first, String second, String third, float width, float height, String label, Modifier modifier, int flags, int extraFlags) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.width = width;
        this.height = height;
        this.label = label;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Setting bit 1 here means the mask passed on always has its low bit set, whatever the
        // stored flags held.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The argument order must match ColorPlaceholderImage's signature, with the composer and
        // mask placed before extraFlags.
        CategoryComponents.ColorPlaceholderImage(this.first, this.second, this.third, this.width, this.height, this.label, this.modifier, composer, changed, this.extraFlags);
        return Unit.INSTANCE;
    }
}
