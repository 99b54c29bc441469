/*
 * Compose content callback for a navigation menu. Variant 0 draws a button with
 * MenuButtonContent.ICON, whose click handler is a remembered NavigationCallback over the stored
 * NavigationAction. Any other variant wraps a new variant 0 instance in a remembered
 * ComposableBlock and passes it, with a colour derived from Color2.DEFAULT, to another material3
 * container. Both bodies skip when the mask ANDed with 0xb is 2 and the composer is skipping.
 */
package app.ui.compose;

import app.actions.NavigationCallback;
import app.compose.graphics.Color2;
import app.compose.lambda.ComposableBlock;
import app.compose.lambda.ComposableLambdaFactory;
import app.compose.runtime.ComposeSlotEmpty;
import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.navigation.NavigationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeMenuLambda implements Function2 {
    public final int variant;
    public final NavigationAction navigation;

    public ComposeMenuLambda(NavigationAction navigationAction, int variant) {
        this.variant = variant;
        this.navigation = navigationAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object num) {
        int variant = this.variant;
        NavigationAction navigation = this.navigation;
        switch (variant) {
            case 0:
                {
                    Composer5 composer2 = (Composer5) composer;
                    Composer5Impl impl;
                    if ((((Number) num).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer2).isSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        Composer5Impl impl1 = (Composer5Impl) composer2;
                        // The replace group scopes the remembered click handler; it is closed
                        // before the button is emitted, so the handler's slot sits in its own
                        // group on every pass.
                        impl1.startReplaceGroup(1391414619);
                        boolean changed = impl1.changed(navigation);
                        Object remembered = impl1.rememberedValue();
                        // Recreate the click handler only when the navigation target changes
                        if (changed || remembered == ComposeSlotEmpty.INSTANCE) {
                            remembered = new NavigationCallback(18, navigation);
                            impl1.updateRememberedValue(remembered);
                        }
                        // The callback is reused across recompositions until the navigation object
                        // changes, so the button keeps receiving the same handler instance.
                        Function0 onClick = (Function0) remembered;
                        impl1.endGroup(false);
                        androidx.compose.material3.N0_2.h(onClick, null, false, null, null, null, MenuButtonContent.ICON, impl1,
                                805306368, 510);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer5 composer3 = (Composer5) composer;
                    Composer5Impl impl;
                    if ((((Number) num).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer3).isSkipping()) {
                        impl.skipToGroupEnd();
                    } else {
                        // The block is keyed by a fixed integer and remembered in this composer.
                        // Its inner instance always gets variant 0, so the nesting stops after one
                        // level.
                        ComposableBlock content = ComposableLambdaFactory.rememberBlock(1931138282, true, new ComposeMenuLambda(navigation, 0), composer3);
                        float defaultValue = androidx.compose.material3.w1_2.a;
                        // The container colour is computed from Color2.DEFAULT on each composition
                        // through the same composer.
                        androidx.compose.material3.q_2.b(content, null, null, null, 0.0F, null,
                                androidx.compose.material3.w1_2.a(Color2.DEFAULT, composer3), composer3, 6, 190);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
