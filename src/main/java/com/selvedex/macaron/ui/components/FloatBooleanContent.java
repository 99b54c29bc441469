/*
 * Recomposes the resource icon with the captured level, weight and selected flag when the scope
 * restarts.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the resource icon.
public final class FloatBooleanContent implements Function2 {
    public final int level;
    public final float weight;
    public final boolean selected;

    /**
     * The changed argument is not kept; the mask passed on is always updateChangedFlags(1).
     */
    public FloatBooleanContent(int level, float weight, boolean selected, int changed) {
        this.level = level;
        this.weight = weight;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming changed value is read and discarded.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        CategoryComponents.ResourceIcon(level, weight, selected, composer, changed);
        return Unit.INSTANCE;
    }
}
