/*
 * Composable that draws a fixed heading label through CategoryComponents.DevTextLabel, using the
 * two colors captured at construction in two of its color slots.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.ui.text.M_2;
import graphics.ColorUtils;
import units.ComposeTextSize;
import fonts.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeveloperSettingsTitle implements Function2 {
    /**
     * Passed as the second DevTextLabel argument.
     */
    public final long titleColor;
    /**
     * Passed as the sixth DevTextLabel argument, after the text style.
     */
    public final long subtitleColor;

    public DeveloperSettingsTitle(long j, long j2) {
        this.titleColor = j;
        this.subtitleColor = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the masked int equals 2 and the composer is skipping, the label is not drawn again.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The style is built here with a 16 sp size and medium weight, and a further color comes
        // from a fixed constant through ColorUtils.colorOf, not from either field.
        CategoryComponents.DevTextLabel("\u5f00\u53d1\u8005\u8bbe\u7f6e", this.titleColor, null, ColorUtils.colorOf(4279702551L), new M_2(0L, ComposeTextSize.sp(16), FontWeight.Medium, null, 0L, 0, 0L, 0, 16777209), this.subtitleColor, 0.0f, composer, 196608, 136);
        return Unit.INSTANCE;
    }
}
