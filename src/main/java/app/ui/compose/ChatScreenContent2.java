/*
 * Composes the group chat title bar from the current group in the shared UI state and the view
 * model's message pager, and passes both to GroupChatTopBar.groupTitleHeader along with two click
 * callbacks. Both callbacks are remembered in the composition and are rebuilt only when their
 * inputs change, so recomposition otherwise keeps the same callback objects.
 */
package app.ui.compose;

import app.auth.components.ClickActionLambda;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;
import app.compose.runtime.ComposeSlotEmpty;
import app.compose.runtime.MutableState;
import app.compose.runtime.ReadableState;
import app.navigation.ClickAction;
import app.navigation.NavigationAction;
import chat.message.GroupInfo;
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel;
import com.selvedex.macaron.ui.viewmodels.NavigationBarUnreadViewModel;
import com.selvedex.macaron.ui.viewmodels.UiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatScreenContent2 implements Function2 {
    public final GroupChatViewModel viewModel;
    public final MutableState stateProvider;
    public final NavigationAction handler;
    public final Function0 onClose;

    public ChatScreenContent2(GroupChatViewModel groupChatViewModel, MutableState mutableState, NavigationAction navigationAction, Function0 function0) {
        this.viewModel = groupChatViewModel;
        this.stateProvider = mutableState;
        this.handler = navigationAction;
        this.onClose = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // A masked flag value of 2 with a skipping composer skips the whole body. For example,
        // flags 2 give 2 & 11 = 2 and may skip, while flags 3 give 3 and always run.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.a;
            }
        }
        ReadableState readableState = this.stateProvider;
        GroupInfo groupInfo = ((UiState) readableState.getValue()).currentGroupInfo;
        NavigationBarUnreadViewModel navigationBarUnreadViewModel = this.viewModel.messagePager;
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.startGroup(-1191196614);
        // Bitwise | runs both changed checks every time, so each key is compared and recorded even
        // when the first one already reports a change.
        boolean changedInstance = composerImpl2.changed(readableState) | composerImpl2.changed(this.handler);
        Object rememberedValue = composerImpl2.rememberedValue();
        // The callback is rebuilt when the state or the handler changed, or when the slot is still
        // EMPTY on first composition.
        if (changedInstance || rememberedValue == ComposeSlotEmpty.EMPTY) {
            rememberedValue = new ClickAction(18, this.handler, readableState);
            composerImpl2.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composerImpl2.endGroup(false);
        composerImpl2.startGroup(-1191189958);
        boolean changedInstance2 = composerImpl2.changed(this.onClose);
        Object rememberedValue2 = composerImpl2.rememberedValue();
        // Same remember rule as above, keyed only on onClose.
        if (changedInstance2 || rememberedValue2 == ComposeSlotEmpty.EMPTY) {
            rememberedValue2 = new ClickActionLambda(4, this.onClose);
            composerImpl2.updateRememberedValue(rememberedValue2);
        }
        composerImpl2.endGroup(false);
        GroupChatTopBar.groupTitleHeader(groupInfo, navigationBarUnreadViewModel, function0, (Function0) rememberedValue2, composerImpl2, 64);
        return Unit.a;
    }
}
