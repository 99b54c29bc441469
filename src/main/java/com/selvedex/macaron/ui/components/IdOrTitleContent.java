/*
 * Re-invokes one of two composables with a stored string. Kind 0 calls
 * ScreenComponents.HashColorBackground with the string as the id; any other kind calls
 * WebAppBrowserComponentsKt.TitleText with it as the title.
 */
package com.selvedex.macaron.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IdOrTitleContent implements Function2 {

    public final String value;

    public IdOrTitleContent(String value, int flags, int kind) {
        this.kind = kind;

        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        W.m $this$RevolutionaryCard = (W.m) p1;
        Integer changed = (Integer) p2;
        switch (kind) {
            case 0:
                String value = this.value;
                // A.j_2.b receives the changed value, the string with its label, and 1 here, but
                // 49 in the title branch.
                ScreenComponents.HashColorBackground(value, $this$RevolutionaryCard, A.j_2.b(changed, value, "$id", 1));

                return Unit.INSTANCE;

            default:
                String title = this.value;
                WebAppBrowserComponentsKt.TitleText(title, $this$RevolutionaryCard, A.j_2.b(changed, title, "$title", 49));

                return Unit.INSTANCE;
        }
    }

    public final int kind;
}
