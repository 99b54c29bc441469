/*
 * Draws one of two icons tinted with the theme's createProjectColor, chosen by an index fixed at
 * construction: 0 shows the photo_library drawable and any other value shows photo_camera. Both
 * branches run the same skip check, then pass a modifier from d_2.g with 24 and the tint to
 * TemplateComponents.showResourceIcon.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.foundation.layout.d_2;
import app.compose.ui.Modifier2;
import app.compose.ui.ModifierCompanion;
import app.theme.MacaronGradientTheme;
import graphics.Color2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PhotoPickerIconContent implements Function2 {
    /**
     * Only 0 is matched, so 1, 2 or -1 all give the camera icon.
     */
    public final int index;
    /**
     * Only createProjectColor is read, and it is read each time the content runs, not at
     * construction.
     */
    public final MacaronGradientTheme theme;

    /**
     * The theme comes first in the parameter list and the index second, the reverse of the order
     * the fields are assigned in.
     */
    public PhotoPickerIconContent(MacaronGradientTheme gradientTheme, int i) {
        this.index = i;
        this.theme = gradientTheme;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // If the masked int equals 2 and the composer is skipping, the icon is not emitted
                // again.
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                Modifier2 modifierSize = d_2.g(ModifierCompanion.INSTANCE, 24);
                long j = this.theme.createProjectColor;
                // Color2 wraps the raw long so showResourceIcon gets a color object; 432 and 16
                // are the final int arguments in both branches.
                TemplateComponents.showResourceIcon(com.selvedex.macaron.R.drawable.photo_library, "\u76f8\u518c", modifierSize, new Color2(j), false, composer, 432, 16);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                Modifier2 modifierSize2 = d_2.g(ModifierCompanion.INSTANCE, 24);
                long j2 = this.theme.createProjectColor;
                // Same call as the library branch, with the camera drawable and its own label
                // string.
                TemplateComponents.showResourceIcon(com.selvedex.macaron.R.drawable.photo_camera, "\u76f8\u673a", modifierSize2, new Color2(j2), false, composer2, 432, 16);
                return Unit.INSTANCE;
        }
    }
}
