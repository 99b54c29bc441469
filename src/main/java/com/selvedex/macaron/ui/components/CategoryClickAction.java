/*
 * Wraps a click on one list entry so the entry and its position reach a typed callback. The kind
 * value picks both the callback's type and the item's type.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate;
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.categorydetail.PlaybookCategoryClick;
import app.chat.segments.MultiCaseFunction;

// Click action passing an item and its index to the callback; kind selects a category or a template item.
public final class CategoryClickAction implements Function0 {
    /**
     * 0 means a first-level category; any other value means a project template.
     */
    public final int kind;
    public final Function2 callback;
    public final Object item;
    public final int index;

    public CategoryClickAction(Function2 callback, Object item, int index, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // If the callback or item does not match the chosen kind, the cast fails with
        // ClassCastException when the click runs. For example, kind 0 with a template item fails.
        switch (kind) {
            case 0:
                Function2 function = callback;
                ((PlaybookCategoryClick) function).invoke((GetAppProjectTemplateRecommendationReplyFirstLevelCategory) item, index);
                return Unit.INSTANCE;
            default:
                Function2 function3 = callback;
                ((MultiCaseFunction) function3).invoke((GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) item, index);
                return Unit.INSTANCE;
        }
    }
}
