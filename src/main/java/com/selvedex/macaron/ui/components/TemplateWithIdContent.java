/*
 * Forwards its captured text, colors, descriptions, selection flag, click handler and modifier to
 * PlaybookCardComponents.TemplateCard when run, and builds the final argument from the incoming
 * Integer and the text through HashCombiner.hashCombine with a fixed constant.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import app.coroutines.HashCombiner;
import app.compose.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TemplateWithIdContent implements Function2 {
    public final String description;
    public final long borderColor;
    public final Function1 onClick;
    public final String subtitle;
    public final long tintColor;
    public final Modifier2 modifier;
    public final long iconColor;
    public final boolean selected;
    public final String text;

    /**
     * j2 becomes tintColor and j3 becomes borderColor, the same order in which TemplateCard
     * receives them.
     */
    public TemplateWithIdContent(String str, long j, String str2, String str3, boolean z, long j2, long j3, Function1 function1, Modifier2 modifier2, int i) {
        this.text = str;
        this.iconColor = j;
        this.subtitle = str2;
        this.description = str3;
        this.selected = z;
        this.tintColor = j2;
        this.borderColor = j3;
        this.onClick = function1;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // text appears twice: as the card's first argument and in hashCombine under the label
        // "$templateId".
        PlaybookCardComponents.TemplateCard(this.text, this.iconColor, this.subtitle, this.description, this.selected, this.tintColor, this.borderColor, this.onClick, this.modifier, composer, HashCombiner.hashCombine((Integer) obj2, this.text, "$templateId", 102432769));
        return Unit.INSTANCE;
    }
}
