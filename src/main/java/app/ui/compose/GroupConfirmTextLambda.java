/*
 * Compose content callback that shows the confirmation line for leaving a group. It reads
 * GroupUiState from the observed state on each non-skipped composition. A creator sees the
 * confirm-dismiss text and any other member the confirm-quit text, both drawn in AppFonts.PRIMARY.
 */
package app.ui.compose;

import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.compose.runtime.ObservableState;
import app.theme.AppFonts;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.ui.viewmodels.GroupUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupConfirmTextLambda implements Function2 {
    public final ObservableState viewState;

    public GroupConfirmTextLambda(ObservableState viewState) {
        this.viewState = viewState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer5 composer5 = (Composer5) obj;
        Composer5Impl impl;
        if ((((Number) obj2).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer5).isSkipping()) {
            impl.skipToGroupEnd();
        } else {
            String stringResource;
            // The state value is read fresh here rather than captured, so each composition picks
            // the branch from the current isCurrentUserCreator.
            if (((GroupUiState) this.viewState.getValue()).isCurrentUserCreator) {
                Composer5Impl impl1 = (Composer5Impl) composer5;
                // Each branch resolves its string inside its own replace group with a distinct
                // key, so flipping isCurrentUserCreator swaps the group rather than reusing the
                // other branch's slots.
                impl1.startReplaceGroup(-2063734092);
                stringResource = ComposeStringExtensionsKt.stringResource(StringKey.GroupChatPageConfirmDismissGroup.INSTANCE, impl1, 6);
                impl1.endGroup(false);
            } else {
                Composer5Impl impl1 = (Composer5Impl) composer5;
                impl1.startReplaceGroup(-2063730607);
                stringResource = ComposeStringExtensionsKt.stringResource(StringKey.GroupChatPageConfirmQuitGroup.INSTANCE, impl1, 6);
                impl1.endGroup(false);
            }
            // Only the text and the font family are set; unlike the dismiss label, no font weight
            // is passed.
            androidx.compose.material3.u1_2.a(stringResource, null, 0L, 0L, null, AppFonts.PRIMARY, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 1572864, 0, 131006);
        }
        return Unit.INSTANCE;
    }
}
