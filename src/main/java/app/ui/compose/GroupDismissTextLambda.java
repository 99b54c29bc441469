/*
 * Compose content callback for the action label that leaves a group. The creator sees the
 * dismiss-group text and other members the quit-group text, drawn in AppFonts.PRIMARY with
 * FontWeights.ACTION. GroupUiState is read from the observed state on every non-skipped
 * composition, and the whole body is skipped when the mask ANDed with 0xb is 2 and the composer is
 * skipping.
 */
package app.ui.compose;

import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.compose.runtime.ObservableState;
import app.compose.text.FontFamily2;
import app.compose.text.FontWeights;
import app.theme.AppFonts;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.ui.viewmodels.GroupUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupDismissTextLambda implements Function2 {
    public final ObservableState viewState;

    public GroupDismissTextLambda(ObservableState viewState) {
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
            // The branch depends only on isCurrentUserCreator; no other field of GroupUiState
            // affects this label.
            if (((GroupUiState) this.viewState.getValue()).isCurrentUserCreator) {
                Composer5Impl impl1 = (Composer5Impl) composer5;
                // Distinct group keys for the two branches keep their string lookups in separate
                // slots when the creator flag flips between compositions.
                impl1.startReplaceGroup(-2063746099);
                stringResource = ComposeStringExtensionsKt.stringResource(StringKey.GroupChatPageDismissGroup.INSTANCE, impl1, 6);
                impl1.endGroup(false);
            } else {
                Composer5Impl impl1 = (Composer5Impl) composer5;
                impl1.startReplaceGroup(-2063744278);
                stringResource = ComposeStringExtensionsKt.stringResource(StringKey.GroupChatPageQuitGroup.INSTANCE, impl1, 6);
                impl1.endGroup(false);
            }
            FontFamily2 font = AppFonts.PRIMARY;
            // Matches the confirmation label in GroupConfirmTextLambda except for the string keys
            // and the added weight.
            androidx.compose.material3.u1_2.a(stringResource, null, 0L, 0L, FontWeights.ACTION, font, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 1769472, 0, 130974);
        }
        return Unit.INSTANCE;
    }
}
