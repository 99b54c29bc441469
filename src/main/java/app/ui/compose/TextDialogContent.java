/*
 * Composable lambda that renders one of four text-driven views, chosen by kind. Each view gets the
 * same text and Modifier2.
 */
package app.ui.compose;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposeUtils;
import app.compose.ui.Modifier2;
import app.coroutines.HashCombiner;
import app.auth.ui.ClassTypeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextDialogContent implements Function2 {
    public final int kind;
    public final String text;
    public final Modifier2 dialogState;

    public TextDialogContent(String str, Modifier2 modifier2, int i, int i2) {
        this.kind = i2;
        this.text = str;
        this.dialogState = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 2 and the default derive their changed flags from HashCombiner.combine,
                // using the incoming int, the text, a parameter-name label and a constant.
                GroupMemberViews.RoleLabel(HashCombiner.combine((Integer) obj2, this.text, "$text", 1), (Composer) obj, this.dialogState, this.text);
                return Unit.a;
            case 1:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Kind 1 unboxes the incoming int but ignores it, and always passes
                // updateChangedFlags(1).
                GroupMemberViews.GroupAvatarPlaceholder(ComposeUtils.updateChangedFlags(1), composer, this.dialogState, this.text);
                return Unit.a;
            case 2:
                LoadingOverlayViews.loadingOverlay(HashCombiner.combine((Integer) obj2, this.text, "$message", 1), (Composer) obj, this.dialogState, this.text);
                return Unit.a;
            default:
                // Any kind other than 0, 1 or 2 shows the image URL view, with 49 rather than 1 as
                // the combine constant.
                ClassTypeUtilsKt.ImageUrlDisplay(HashCombiner.combine((Integer) obj2, this.text, "$imageUrl", 49), (Composer) obj, this.dialogState, this.text);
                return Unit.a;
        }
    }
}
