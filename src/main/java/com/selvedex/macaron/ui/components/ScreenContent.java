/*
 * Recomposes the empty placeholder when Compose restarts its scope, using the captured changed
 * mask.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the empty placeholder.
public final class ScreenContent implements Function2 {
    public final int changed;

    public ScreenContent(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming changed value is ignored. The stored mask with its low bit forced on goes
        // through updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ProjectTemplateCards.renderEmptyPlaceholder(composer, changed);
        return Unit.INSTANCE;
    }
}
