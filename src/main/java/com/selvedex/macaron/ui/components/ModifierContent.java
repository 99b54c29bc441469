/*
 * Recomposes the vector icon from a resource id, label, modifier and content scale when the scope
 * restarts.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the vector icon.
public final class ModifierContent implements Function2 {
    public final int resId;
    public final String label;
    public final Modifier modifier;
    public final ContentScale contentScale;
    /**
     * The mask captured at first composition; the restart mask is derived from this rather than
     * from the incoming value.
     */
    public final int changed;
    public final int extraFlags;

    public ModifierContent(int resId, String label, Modifier modifier, ContentScale contentScale, int changed, int extraFlags) {
        this.resId = resId;
        this.label = label;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.changed = changed;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // ORing in 1 always sets the low bit before updateChangedFlags adjusts the mask.
        int withGroupId = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // extraFlags is forwarded as is after the composer and mask.
        TemplateComponents.showVectorIcon(resId, label, modifier, contentScale, composer, withGroupId, extraFlags);
        return Unit.INSTANCE;
    }
}
