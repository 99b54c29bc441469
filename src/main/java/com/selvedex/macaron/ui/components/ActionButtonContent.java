/*
 * Captures every argument of a button call so that Compose can run it again. invoke receives the
 * composer and a changed value, hands changed, text and onClick to
 * ComponentHelpers.checkNotNullArgs, and then calls ButtonLayoutHelpers.textButton with the stored
 * values.
 */
package com.selvedex.macaron.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2 {

    public final String text;

    public final Function0 onClick;

    public final i0.o_2 modifier;

    public final boolean isEnabled;

    public final boolean isOutlined;

    public final long containerColor;

    public final P0.s_2 textStyle;

    public final float elevation;

    public final F.Q shape;

    public final String contentDescription;

    public final boolean isLoading;

    public final Function2 content;

    /**
     * The three flag words are those of the original call; the first two are passed through
     * W.d_2.M on every run, and defaultFlags is forwarded as it is.
     */
    public final int changedFlags;

    public final int changedFlagsTwo;

    public final int defaultFlags;

    public ActionButtonContent(String text, Function0 onClick, i0.o_2 modifier, boolean isEnabled, boolean isOutlined, long containerColor, P0.s_2 textStyle, float elevation, F.Q shape, String contentDescription, boolean isLoading, Function2 content, int changedFlags, int changedFlagsTwo, int defaultFlags) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.isEnabled = isEnabled;
        this.isOutlined = isOutlined;
        this.containerColor = containerColor;
        this.textStyle = textStyle;
        this.elevation = elevation;
        this.shape = shape;
        this.contentDescription = contentDescription;
        this.isLoading = isLoading;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlagsTwo = changedFlagsTwo;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is the composer; it goes to textButton as the argument just before the three flag
        // words.
        W.m $this$ActionButton = (W.m) p1;

        Integer changed = (Integer) p2;
        String text = this.text;
        Function0 onClick = this.onClick;
        ComponentHelpers.checkNotNullArgs(changed, text, "$text", onClick, "$onClick");

        // The low bit is forced on in the first word before the transform, for example 4 becomes
        // 5; the second word is transformed without that change.
        int updatedFlags = W.d_2.M(this.changedFlags | 1);
        int updatedFlagsTwo = W.d_2.M(this.changedFlagsTwo);
        ButtonLayoutHelpers.textButton(text, onClick, this.modifier, this.isEnabled, this.isOutlined, this.containerColor, this.textStyle, this.elevation, this.shape, this.contentDescription, this.isLoading, this.content, $this$ActionButton, updatedFlags, updatedFlagsTwo, this.defaultFlags);

        return Unit.INSTANCE;
    }
}
