/*
 * Renders paired Compose slots for several bars, all driven by one click callback. Ids 0, 2, 4 and
 * 6 hand onClick and an icon or button slot from their own holder to N0_2.f. Ids 1, 3, 5 and 7
 * pass a title slot to q_2.b and nest a new instance whose id is one lower: 1 wraps 0, 3 wraps 2,
 * 5 wraps 4, and 7 wraps 6. Any other id passes the action-button content to N0_2.h. Every branch
 * first checks the changed flags and returns early when the composer is skipping.
 */
package app.auth;

import androidx.compose.material3.N0_2;
import androidx.compose.material3.q_2;
import androidx.compose.material3.w1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.screens.AccentBarLambdas;
import app.widgets.ActionButtonLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    public final int classId;
    /**
     * The one callback every branch uses. Odd ids pass it into their nested even-id instance, so
     * the icon inside a title bar fires the same action.
     */
    public final Function0 onClick;

    public ComposableContent(int i, Function0 function0) {
        this.classId = i;
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Set only by the even-id branches, which differ just in which holder they read it from.
        e0.c_2 composableLambda;
        int i = this.classId;
        Function0 function0 = this.onClick;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // Skip recomposition when nothing changed
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                composableLambda = PrimaryBarLambdas.navigationIcon;
                N0_2.f(function0, null, false, null, composableLambda, composer, 196608, 30);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                // Same early return as case 0: when the changed value masked with 11 equals 2 and
                // the composer is skipping, nothing is emitted.
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda2 = PrimaryBarLambdas.title;
                // The nested id is 0, so the icon inside this title comes from PrimaryBarLambdas.
                // A different id here would pair this title with another bar's icon.
                ComposableContent composableLambda3 = new ComposableContent(0, function0);
                e0.c_2 b2 = e0.h_2.b(556495330, true, composableLambda3, composer2);
                float floatValue = w1_2.a;
                q_2.b(composableLambda2, null, b2, null, 0, null, w1_2.a(o0.x_2.e, composer2), composer2, 390, 186);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                    if (composerImpl3.getSkipping()) {
                        composerImpl3.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                composableLambda = SecondaryBarLambdas.navigationIcon;
                N0_2.f(function0, null, false, null, composableLambda, composer3, 196608, 30);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                    if (composerImpl4.getSkipping()) {
                        composerImpl4.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda4 = SecondaryBarLambdas.title;
                // Id 3 pairs with id 2, so this title nests the SecondaryBarLambdas icon.
                ComposableContent composableLambda5 = new ComposableContent(2, function0);
                e0.c_2 b3 = e0.h_2.b(-131611385, true, composableLambda5, composer4);
                float floatValue2 = w1_2.a;
                q_2.b(composableLambda4, null, b3, null, 0, null, w1_2.a(o0.x_2.e, composer4), composer4, 390, 186);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                    if (composerImpl5.getSkipping()) {
                        composerImpl5.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                composableLambda = FooterLambdas.footerButton;
                N0_2.f(function0, null, false, null, composableLambda, composer5, 196608, 30);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl6 = (ComposerImpl) composer6;
                    if (composerImpl6.getSkipping()) {
                        composerImpl6.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda6 = FooterLambdas.footerText;
                // Id 5 pairs with id 4, so the footer text branch nests the footer button slot.
                ComposableContent composableLambda7 = new ComposableContent(4, function0);
                e0.c_2 b4 = e0.h_2.b(-1432486301, true, composableLambda7, composer6);
                float floatValue3 = w1_2.a;
                q_2.b(composableLambda6, null, b4, null, 0, null, w1_2.a(o0.x_2.e, composer6), composer6, 390, 186);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl7 = (ComposerImpl) composer7;
                    if (composerImpl7.getSkipping()) {
                        composerImpl7.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                composableLambda = AccentBarLambdas.navigationIcon;
                N0_2.f(function0, null, false, null, composableLambda, composer7, 196608, 30);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl8 = (ComposerImpl) composer8;
                    if (composerImpl8.getSkipping()) {
                        composerImpl8.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda8 = AccentBarLambdas.title;
                ComposableContent composableLambda9 = new ComposableContent(6, function0);
                e0.c_2 b5 = e0.h_2.b(360749492, true, composableLambda9, composer8);
                float floatValue4 = w1_2.a;
                // Unlike the other title branches, id 7 passes o0.s_2.e of a fixed long value
                // where they pass o0.x_2.e. The other arguments match theirs.
                q_2.b(composableLambda8, null, b5, null, 0, null, w1_2.a(o0.s_2.e(4294896355L), composer8), composer8, 390, 186);
                return Unit.INSTANCE;
            default:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl9 = (ComposerImpl) composer9;
                    if (composerImpl9.getSkipping()) {
                        composerImpl9.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                e0.c_2 composableLambda10 = ActionButtonLambdas.content;
                // Reached by any id outside 0 to 7. It calls N0_2.h with the action-button
                // content, which takes a longer argument list than the N0_2.f calls.
                N0_2.h(function0, null, false, null, null, null, composableLambda10, composer9, 805306368, 510);
                return Unit.INSTANCE;
        }
    }
}
