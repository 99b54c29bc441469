/*
 * Calls CategoryComponents.ActionButton again with every captured argument once the incoming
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

public final class TextButtonWithFlagsContent implements Function2 {
    public final long backgroundColor;
    public final int changedFlags;
    public final long contentColor;
    public final int defaultFlags;
    public final boolean enabled;
    public final boolean loading;
    public final Modifier2 modifier;
    public final Function0 onClick;
    public final String text;

    public TextButtonWithFlagsContent(String str, Function0 function0, Modifier2 modifier2, boolean z, boolean z2, long j, long j2, int i, int i2) {
        this.text = str;
        this.onClick = function0;
        this.modifier = modifier2;
        this.enabled = z;
        this.loading = z2;
        this.backgroundColor = j;
        this.contentColor = j2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer integer = (Integer) obj2;
        String text = this.text;
        Function0 onClick = this.onClick;
        // The labels "$text" and "$onClick" travel with the values they name into
        // checkNotNullArgs.
        ComponentHelpers.checkNotNullArgs(integer, text, "$text", onClick, "$onClick");
        int i = this.changedFlags;
        // For example, changedFlags 0 becomes 1 and 4 becomes 5 before updateChangedFlags, while
        // an odd value such as 3 stays 3.
        CategoryComponents.ActionButton(this.text, this.onClick, this.modifier, this.enabled, this.loading, this.backgroundColor, this.contentColor, composer, ComposeUtils.updateChangedFlags(i | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
