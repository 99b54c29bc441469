/*
 * Captures a CreationExtras state, a color, a modifier and a ComposableLambda, and passes them to
 * CategoryComponents.iosDropdownMenu each time it runs as composable content. The values are fixed
 * at construction, so the menu always gets what they held when this object was made.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import app.compose.ui.Modifier2;
import layout.CreationExtras;
import composable.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeferredContent implements Function2 {
    public final CreationExtras state;
    public final long color;
    public final Modifier2 modifier;
    public final ComposableLambda content;

    public DeferredContent(CreationExtras creationExtras, long j, Modifier2 modifier2, ComposableLambda composableLambda) {
        this.state = creationExtras;
        this.color = j;
        this.modifier = modifier2;
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the masked int equals 2 and the composer is skipping, the earlier output is kept and
        // iosDropdownMenu is not called.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The constant 48 is passed as the final int argument of the menu call on every run.
        CategoryComponents.iosDropdownMenu(this.state, this.color, this.modifier, this.content, composer, 48);
        return Unit.INSTANCE;
    }
}
