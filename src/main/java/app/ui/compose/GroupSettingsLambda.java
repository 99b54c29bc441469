/*
 * Compose content callback that draws the group info navigation bar. It reads the group name and
 * icon URL from the observed GroupUiState, a position from ComposeAppState, and a boolean from a
 * second observed state. It then builds four click handlers through the composer's remembered
 * slots and passes everything to GroupInfoComposables.navBar. The back handler and the view-state
 * handler are rebuilt when their captured object changes; the two handlers over the boolean state
 * are created once and then reused.
 */
package app.ui.compose;

import app.actions.NavigationCallback;
import app.compose.runtime.ComposeSlotEmpty;
import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.compose.runtime.EmptySlotMarker;
import app.compose.runtime.ObservableState;
import app.coroutines.ComposeAppState;
import app.navigation.NavigationAction;
import app.state.StateLambda;
import app.util.ComposeGroups;

import com.selvedex.macaron.ui.viewmodels.GroupUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GroupSettingsLambda implements Function2 {
    public final ComposeAppState appState;
    public final NavigationAction navigation;
    public final ObservableState viewState;
    public final ObservableState flagState;

    public GroupSettingsLambda(ComposeAppState composeAppState, NavigationAction navigationAction, ObservableState viewState, ObservableState flagState) {
        this.appState = composeAppState;
        this.navigation = navigationAction;
        this.viewState = viewState;
        this.flagState = flagState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer5 composer5 = (Composer5) obj;
        Composer5Impl impl;
        if ((((Number) obj2).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer5).isSkipping()) {
            impl.skipToGroupEnd();
        } else {
            ObservableState viewState = this.viewState;
            String name = ((GroupUiState) viewState.getValue()).groupInfo.name;
            String iconUrl = ((GroupUiState) viewState.getValue()).groupInfo.iconUrl;
            // hasIcon is false for a null or empty URL and true otherwise; for example, "" gives
            // false and "a.png" gives true.
            boolean hasIcon = !(iconUrl == null || iconUrl.length() == 0);
            int position = this.appState.position.intValue();
            Composer5Impl impl1 = (Composer5Impl) composer5;
            impl1.startReplaceGroup(-2063806078);
            NavigationAction navigation = this.navigation;
            boolean changed = impl1.changed(navigation);
            Object remembered = impl1.rememberedValue();
            EmptySlotMarker empty = ComposeSlotEmpty.INSTANCE;
            // A changed navigation object or an empty slot rebuilds the NavigationCallback with
            // code 16; otherwise the remembered instance is reused.
            if (changed || remembered == empty) {
                remembered = new NavigationCallback(16, navigation);
                impl1.updateRememberedValue(remembered);
            }
            Function0 onBack = (Function0) remembered;
            impl1.endGroup(false);
            ObservableState flagState = this.flagState;
            // The boolean is read on each composition, while the handlers below capture the state
            // object itself rather than this snapshot.
            boolean flag = (Boolean) flagState.getValue();
            impl1.startReplaceGroup(-2063799635);
            Object remembered1 = impl1.rememberedValue();
            // There is no changed check, so this handler is built once over the first flagState
            // seen and kept even if a different state object is passed later.
            if (remembered1 == empty) {
                remembered1 = new StateLambda(flagState, 11);
                impl1.updateRememberedValue(remembered1);
            }
            Function0 flagAction = (Function0) remembered1;
            // The result of ComposeGroups.restartGroup is treated as the remembered slot: the
            // empty marker causes a second StateLambda over flagState, with code 12, to be created
            // and stored.
            Object remembered2 = ComposeGroups.restartGroup(impl1, false, -2063797938);
            if (remembered2 == empty) {
                remembered2 = new StateLambda(flagState, 12);
                impl1.updateRememberedValue(remembered2);
            }
            Function0 flagAction2 = (Function0) remembered2;
            impl1.endGroup(false);
            impl1.startReplaceGroup(-2063795983);
            boolean changed1 = impl1.changed(viewState);
            Object remembered3 = impl1.rememberedValue();
            // Unlike the two flag handlers, the view-state handler with code 13 is rebuilt
            // whenever viewState changes.
            if (changed1 || remembered3 == empty) {
                remembered3 = new StateLambda(viewState, 13);
                impl1.updateRememberedValue(remembered3);
            }
            Function0 viewStateAction = (Function0) remembered3;
            impl1.endGroup(false);
            // Every group opened above is closed before this call, so navBar composes outside the
            // remember groups.
            GroupInfoComposables.navBar(name, hasIcon, position, onBack, flag, flagAction, flagAction2, viewStateAction, null, impl1, 1769472);
        }
        return Unit.INSTANCE;
    }
}
