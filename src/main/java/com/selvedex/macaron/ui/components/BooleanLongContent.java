/*
 * Recomposes the passcode card with the captured flag and duration when Compose restarts this
 * scope.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the passcode card.
public final class BooleanLongContent implements Function2 {
    public final boolean flag;
    public final long duration;

    public BooleanLongContent(int changed, boolean flag, long duration) {
        this.flag = flag;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The mask passed on always comes from updateChangedFlags(1); neither the constructor's
        // changed argument nor the incoming one is used.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        ProjectTemplateCards.renderPasscodeCard(flag, duration, composer, changed);
        return Unit.INSTANCE;
    }
}
