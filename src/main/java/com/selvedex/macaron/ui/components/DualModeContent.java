/*
 * Re-invokes one of two icon composables with identical captured arguments when Compose restarts
 * the scope. Only the target function differs between modes.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for two icon composables; mode selects which one is recomposed.
public final class DualModeContent implements Function2 {
    /**
     * 0 selects the tinted icon; any other value selects the resource icon.
     */
    public final int mode;
    public final int id;
    public final String label;
    public final Modifier style;
    public final o0.x_2 shape;
    public final boolean enabled;
    public final int flags;
    public final int extra;

    public DualModeContent(int id, String label, Modifier style, o0.x_2 shape, boolean enabled, int flags, int extra, int mode) {
        this.mode = mode;
        this.id = id;
        this.label = label;
        this.style = style;
        this.shape = shape;
        this.enabled = enabled;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The incoming changed argument is read but not used; both branches build their mask from
        // the stored flags.
        switch (mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // ORing in bit 1 means the low bit is always set in the mask passed on. extra is
                // forwarded unchanged.
                int withGroupId = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                TemplateComponents.showTintedIcon(id, label, style, shape, enabled, composer, withGroupId, extra);
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int withGroupId1 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                TemplateComponents.showResourceIcon(id, label, style, shape, enabled, composer1, withGroupId1, extra);
                return Unit.INSTANCE;
        }
    }
}
