/*
 * Forwards its captured text, icon color, subtitle, description, selection flag, click handler and
 * modifier to PlaybookCardComponents.TemplateActionRow when run, and builds the last argument from
 * the incoming Integer and the text through HashCombiner.hashCombine with a fixed constant.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import app.coroutines.HashCombiner;
import app.compose.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TemplateContent implements Function2 {
    public final String description;
    public final Function1 onClick;
    public final String subtitle;
    public final Modifier2 modifier;
    public final long iconColor;
    public final boolean selected;
    public final String text;

    public TemplateContent(String str, long j, String str2, String str3, boolean z, Function1 function1, Modifier2 modifier2, int i) {
        this.text = str;
        this.iconColor = j;
        this.subtitle = str2;
        this.description = str3;
        this.selected = z;
        this.onClick = function1;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // text goes both into the first argument slot and into hashCombine under the label
        // "$templateId", so the final argument also depends on it.
        PlaybookCardComponents.TemplateActionRow(this.text, this.iconColor, this.subtitle, this.description, this.selected, this.onClick, this.modifier, composer, HashCombiner.hashCombine((Integer) obj2, this.text, "$templateId", 1572865));
        return Unit.INSTANCE;
    }
}
