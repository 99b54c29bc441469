/*
 * Compose content callback that draws an image-and-label button from a resource id, title, click
 * action and modifier. The constructor chosen fixes the variant: the (int, String, ...) form gives
 * 0 and renders GroupInfoComposables.actionButton; the (String, int, ...) form gives 1 and renders
 * AssistantImageCards.ImageWithLabel. invoke casts its first argument to Composer5 and ignores the
 * second.
 */
package app.ui.compose;

import app.compose.runtime.ComposeUtils;
import app.compose.runtime.Composer5;
import app.compose.ui.Modifier2;

import com.selvedex.macaron.ui.components.chat.AssistantImageCards;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeActionLambda implements Function2 {
    public final int variant;
    public final int resId;
    public final String title;
    public final Function0 action;
    public final Modifier2 modifier;
    public final int flags;

    /**
     * Variant 0 constructor; the argument order, with the int first, is what selects it over the
     * other overload.
     */
    public ComposeActionLambda(int resId, String title, Function0 action, Modifier2 modifier, int flags) {
        this.variant = 0;
        this.resId = resId;
        this.title = title;
        this.action = action;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer5 composer = (Composer5) obj;
                    // The stored flags always get bit 1 set before conversion; for example, flags
                    // 6 becomes 7 and flags 7 stays 7. Both branches apply the same step.
                    int changed = ComposeUtils.updateChangedFlags(this.flags | 1);
                    GroupInfoComposables.actionButton(this.resId, changed, composer, this.modifier, this.title, this.action);
                    return Unit.INSTANCE;
                }
            // Any variant other than 0 lands here, and only the second constructor sets one, to 1.
            default:
                {
                    Composer5 composer = (Composer5) obj;
                    int changed = ComposeUtils.updateChangedFlags(this.flags | 1);
                    AssistantImageCards.ImageWithLabel(this.resId, changed, composer, this.modifier, this.title, this.action);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Takes the same values as the variant 0 constructor, with only the argument order changed,
     * and sets variant to 1.
     */
    public ComposeActionLambda(String title, int resId, Modifier2 modifier, Function0 action, int flags) {
        this.variant = 1;
        this.title = title;
        this.resId = resId;
        this.modifier = modifier;
        this.action = action;
        this.flags = flags;
    }
}
