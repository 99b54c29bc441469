/*
 * Calls CategoryComponents.menuItemWithIcon again with every captured argument once the incoming
 * Integer, text and onClick have gone through ComponentHelpers.checkNotNullArgs. The final flags
 * are changedFlags with bit 0 set, passed through ComposeUtils.updateChangedFlags, and
 * defaultFlags is passed unchanged.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposeUtils;
import app.compose.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonContent implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final boolean enabled;
    public final Integer icon;
    public final String labelText;
    public final Modifier2 modifier;
    public final Function0 onClick;
    public final String text;
    public final String descriptionText;

    public TextButtonContent(String str, Function0 function0, Modifier2 modifier2, Integer num, String str2, String str3, boolean z, int i, int i2) {
        this.text = str;
        this.onClick = function0;
        this.modifier = modifier2;
        this.icon = num;
        this.labelText = str2;
        this.descriptionText = str3;
        this.enabled = z;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        Integer integer = (Integer) changed;
        String text = this.text;
        Function0 onClick = this.onClick;
        // The labels "$text" and "$onClick" travel with the values they name into
        // checkNotNullArgs.
        ComponentHelpers.checkNotNullArgs(integer, text, "$text", onClick, "$onClick");
        int i = this.changedFlags;
        // For example, changedFlags 6 becomes 7 before updateChangedFlags, while 7 already has bit
        // 0 set and is unchanged by the OR.
        CategoryComponents.menuItemWithIcon(this.text, this.onClick, this.modifier, this.icon, this.labelText, this.descriptionText, this.enabled, composer, ComposeUtils.updateChangedFlags(i | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
