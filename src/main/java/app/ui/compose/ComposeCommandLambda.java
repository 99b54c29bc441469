/*
 * Compose content callback that renders a text action with a click handler and modifier. It
 * dispatches on variant: 0 goes to GroupInfoComposables.textActionButton, 1 to
 * ChatComposables.ActionButton, and anything else to ProjectDialogs.projectDialog. The second
 * invoke argument is never read.
 */
package app.ui.compose;

import app.compose.runtime.ComposeUtils;
import app.compose.runtime.Composer5;
import app.compose.ui.Modifier2;
import app.projects.ProjectDialogs;

import com.selvedex.macaron.ui.components.chat.ChatComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeCommandLambda implements Function2 {
    public final int variant;
    public final String text;
    public final Function0 action;
    public final Modifier2 modifier;

    /**
     * The variant comes from the last argument, so a caller picks the target composable directly.
     */
    public ComposeCommandLambda(int flags, String text, Function0 action, Modifier2 modifier, int variant) {
        this.variant = variant;
        this.text = text;
        this.action = action;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer5 composer = (Composer5) obj;
        switch (variant) {
            case 0:
                {
                    // Each branch passes a fixed constant to updateChangedFlags rather than a
                    // caller-supplied mask: 49 here, 1 in the other two branches.
                    int changed = ComposeUtils.updateChangedFlags(49);
                    GroupInfoComposables.textActionButton(this.text, this.action, this.modifier, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int changed = ComposeUtils.updateChangedFlags(1);
                    ChatComposables.ActionButton(this.text, this.action, this.modifier, composer, changed);
                    return Unit.INSTANCE;
                }
            // Any variant other than 0 or 1, for example 2 or 5, opens the project dialog.
            default:
                {
                    int changed = ComposeUtils.updateChangedFlags(1);
                    ProjectDialogs.projectDialog(this.text, this.action, this.modifier, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
