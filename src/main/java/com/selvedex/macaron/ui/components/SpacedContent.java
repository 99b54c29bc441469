/*
 * Recomposes the progress bar with the captured spacing and modifier when the scope restarts.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the progress bar.
public final class SpacedContent implements Function2 {
    public final float spacing;
    public final Modifier content;

    /**
     * The changed argument is not stored; the restart uses a fixed mask instead.
     */
    public SpacedContent(float spacing, Modifier content, int changed) {
        this.spacing = spacing;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The constant 49 is always used as the mask before adjustment, regardless of either
        // changed value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(49);
        WebAppBrowserComponentsKt.ProgressBar(spacing, content, composer, changed);
        return Unit.INSTANCE;
    }
}
