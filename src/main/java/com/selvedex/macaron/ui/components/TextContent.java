/*
 * Renders a material3 text composable whose style is built from the captured colour and font size.
 * It uses a fixed font family and weight.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.theme.ComposeTextColor;

// Composable text with the given colour and font size; skipped when nothing changed.
public final class TextContent implements Function2 {
    public final String text;
    public final long color;
    public final int fontSize;

    /**
     * Colour comes first in the parameter list, ahead of the text, unlike the field order.
     */
    public TextContent(long color, String text, int fontSize) {
        this.text = text;
        this.color = color;
        this.fontSize = fontSize;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the changed bits under mask 0x0B equal 2 and the composer allows
        // skipping. Otherwise it rebuilds the style and emits the text.
        if ((changed & 0x0B) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // Converts the integer font size into the packed long size that the text style takes.
            long textSize = y0.c_2.I(fontSize);
            P0.l_2 fontFamily = ComposeTextColor.defaultColor;
            P0.s_2 fontWeight = P0.s_2.e;
            // A new text style object is built on every non-skipped composition, with the computed
            // size, the fixed weight and the fixed family.
            androidx.compose.material3.u1_2.a(text, null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    new androidx.compose.ui.text.M_2(0L, textSize, fontWeight, fontFamily, 0L, 5, 0L, 0, 16744409),
                    composer, 0, 0, 65530);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
