/*
 * Supplies two Compose content lambdas that share one back action. Id 0 hands onBack and the
 * navigationIcon slot of DetailBarLambdas to N0_2.f. Any other id passes the title slot to q_2.b,
 * with a new id-0 instance as nested content. Both branches check the changed flags first and
 * return early when the composer can skip.
 */
package app.auth;

import androidx.compose.material3.N0_2;
import androidx.compose.material3.q_2;
import androidx.compose.material3.w1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.navigation.NavigationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2 {
    public final int classId;
    /**
     * Click callback for the icon branch. The default branch forwards it into the nested id-0
     * instance, so both levels use the same action.
     */
    public final NavigationAction onBack;

    public ButtonContent(NavigationAction navigationAction, int i) {
        this.classId = i;
        this.onBack = navigationAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int i = this.classId;
        NavigationAction navigationAction = this.onBack;
        switch (i) {
            case 0:
                composer = (Composer) obj;
                // Skip recomposition when nothing changed
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda = DetailBarLambdas.navigationIcon;
                N0_2.f(navigationAction, null, false, null, composableLambda, composer, 196608, 30);
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                // Same skip check as case 0: when it passes, the title branch emits nothing and
                // keeps its earlier output.
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda2 = DetailBarLambdas.title;
                // Builds the id-0 content anew on each composition and wraps it with a fixed key
                // through e0.h_2.b before passing it to q_2.b.
                ButtonContent buttonContent = new ButtonContent(navigationAction, 0);
                e0.c_2 b2 = e0.h_2.b(-647159568, true, buttonContent, composer);
                float f = w1_2.a;
                q_2.b(composableLambda2, null, b2, null, 0, null, w1_2.a(o0.x_2.e, composer), composer, 390, 186);
                return Unit.INSTANCE;
        }
    }
}
