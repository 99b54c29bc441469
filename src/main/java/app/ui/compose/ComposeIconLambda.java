/*
 * Compose content callback with three bodies selected by variant. Variant 0 draws the
 * back-navigation drawable and variant 1 the more drawable, each tinted with value read as a
 * Color2. Any other variant shows a confirmation text that embeds value as a number. Every body
 * first tests the changed mask and, when the composer is skipping, jumps to the group end instead
 * of drawing.
 */
package app.ui.compose;

import app.compose.graphics.Color2;
import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.compose.ui.ModifierCompanion;
import app.compose.unit.ComposeTextSize;

import com.selvedex.macaron.R;
import com.selvedex.macaron.ui.components.TemplateComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeIconLambda implements Function2 {
    public final int variant;
    /**
     * A packed colour for variants 0 and 1, and a count shown in text for every other variant.
     */
    public final long value;

    public ComposeIconLambda(long value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object num) {
        switch (this.variant) {
            case 0:
                {
                    Composer5 composer2 = (Composer5) composer;
                    Composer5Impl impl;
                    // The body is skipped only when both tests hold: the mask ANDed with 0xb
                    // equals 2 (true for 2 or 6, false for 3 or 10), and the composer reports
                    // isSkipping.
                    if ((((Number) num).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer2).isSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        float size = 24;
                        // Both icon branches pass a fixed content description string, a modifier
                        // built from the size of 24, the tint, and the same trailing constants 432
                        // and 16.
                        TemplateComponents.showTintedIcon(R.drawable.navigate_back, "\u8fd4\u56de",
                                androidx.compose.foundation.layout.d_2.g(ModifierCompanion.INSTANCE, size), new Color2(this.value), false, composer2, 432,
                                16);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer5 composer3 = (Composer5) composer;
                    Composer5Impl impl;
                    if ((((Number) num).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer3).isSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        float size = 24;
                        TemplateComponents.showTintedIcon(R.drawable.more_icon, "\u66f4\u591a",
                                androidx.compose.foundation.layout.d_2.g(ModifierCompanion.INSTANCE, size), new Color2(this.value), false, composer3, 432,
                                16);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer5 composer4 = (Composer5) composer;
                    Composer5Impl impl;
                    if ((((Number) num).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer4).isSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        // The value is concatenated as a long, so 30 gives "Confirm to spend 30
                        // almonds to get this template?", shown at 14 sp.
                        androidx.compose.material3.u1_2.a("Confirm to spend " + this.value + " almonds to get this template?",
                                null, 0L, ComposeTextSize.sp(14), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4,
                                3072, 0, 131062);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
