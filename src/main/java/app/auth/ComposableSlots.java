/*
 * A single function class backs many composable slots. Each static instance carries a mode, and
 * invoke switches on that mode to do one of four things: emit nothing, draw a back icon, pass an
 * action and a content slot to N0_2.f, or hand two slots from a holder class to q_2.b. Every
 * branch first checks the changed flags and the composer's skipping state, and it skips the group
 * when both allow it. The holder classes wrap these instances in ComposableLambda, and modes 8, 9,
 * 12, 13, 16, 17, 20 and 21 read those holders back at call time, so instances and holders refer
 * to each other.
 */
package app.auth;

import androidx.compose.material3.N0_2;
import androidx.compose.material3.w1_2;

import app.actions.ClickActions;

import app.compose.ui.Modifier2;
import app.compose.ui.ModifierCompanion;

import com.selvedex.macaron.ui.components.TemplateComponents;

import app.compose.lambda.ComposableLambda;

import app.compose.graphics.Color2;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Implements Function2 so that the ComposableLambda holders can wrap instances. Apart from mode,
 * an instance has no state.
 */
public final class ComposableSlots implements Function2 {
    /**
     * Each instance is a shared static singleton, one for each mode from 0 to 23. Despite its
     * name, backIconSlot has mode 0 and so emits nothing, while backIconSlotAlt (mode 1) is the
     * one that draws the back icon.
     */
    public static final ComposableSlots backIconSlot = new ComposableSlots(0);
    public static final ComposableSlots backIconSlotAlt = new ComposableSlots(1);
    public static final ComposableSlots slotD = new ComposableSlots(2);
    public static final ComposableSlots slotE = new ComposableSlots(3);
    public static final ComposableSlots slotF = new ComposableSlots(4);
    public static final ComposableSlots slotG = new ComposableSlots(5);
    public static final ComposableSlots slotH = new ComposableSlots(6);
    public static final ComposableSlots slotI = new ComposableSlots(7);
    public static final ComposableSlots slotJ = new ComposableSlots(8);
    public static final ComposableSlots slotK = new ComposableSlots(9);
    public static final ComposableSlots slotL = new ComposableSlots(10);
    public static final ComposableSlots slotM = new ComposableSlots(11);
    public static final ComposableSlots slotN = new ComposableSlots(12);
    public static final ComposableSlots slotO = new ComposableSlots(13);
    public static final ComposableSlots slotP = new ComposableSlots(14);
    public static final ComposableSlots slotQ = new ComposableSlots(15);
    public static final ComposableSlots slotR = new ComposableSlots(16);
    public static final ComposableSlots slotS = new ComposableSlots(17);
    public static final ComposableSlots slotT = new ComposableSlots(18);
    public static final ComposableSlots slotU = new ComposableSlots(19);
    public static final ComposableSlots slotV = new ComposableSlots(20);
    public static final ComposableSlots slotW = new ComposableSlots(21);
    public static final ComposableSlots slotX = new ComposableSlots(22);
    public static final ComposableSlots slotY = new ComposableSlots(23);
    /**
     * Picks the branch in invoke. Values 0 through 22 have explicit cases, and every other value,
     * including 23, falls to the back-icon default.
     */
    public final int mode;

    public ComposableSlots(int mode) {
        this.mode = mode;
    }

    // Skips the group when nothing changed and the composer allows skipping; otherwise emits nothing.
    private static Unit skipOnly(Composer composer, int changed) {
        // The mask 11 keeps bits 0, 1 and 3. For changed = 6, 6 & 11 = 2, so the group may be
        // skipped. For changed = 7 the result is 3, so the code goes straight to the return.
        if ((changed & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }

    private static Unit backIcon(Composer composer, int changed) {
        // This is the skip test from skipOnly, inverted: the icon is composed when the masked
        // flags differ from 2 or the composer is not skipping. Because of short-circuit
        // evaluation, the ComposerImpl cast only runs when the flags equal 2.
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            Modifier2 modifier = androidx.compose.foundation.layout.d_2.g(ModifierCompanion.INSTANCE, 24);
            long tint = Color2.iconColor;
            // Draws the navigate_back drawable with the content description "Back", the modifier
            // built from 24, and the tint from Color2.iconColor boxed in a new Color2.
            TemplateComponents.showResourceIcon(com.selvedex.macaron.R.drawable.navigate_back, "Back", modifier, new Color2(tint), false, composer, 28080, 0);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shared body for modes 9, 13, 17 and 21. Each of those modes passes two lambdas from its own
     * holder class, and both go to q_2.b together with a color from w1_2.a, which is computed in
     * the current composition.
     */
    private static Unit topAppBar(Composer composer, int changed, ComposableLambda title, ComposableLambda navigationIcon) {
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            float barHeight = w1_2.a;
            androidx.compose.material3.q_2.b(title, null, navigationIcon, null, 0.0F, null, w1_2.a(Color2.topBarColor, composer), composer, 390, 186);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Modes follow a repeating pattern. 0, 2, 4, 6, 10, 14, 18 and 22 only run the skip check. 1,
     * 3, 5, 7, 11, 15, 19 and the default draw the back icon. 8, 12, 16 and 20 call N0_2.f with an
     * action object and a content slot. 9, 13, 17 and 21 call topAppBar.
     */
    private Unit invoke(Composer composer, int changed) {
        switch (this.mode) {
            case 0:
                return skipOnly(composer, changed);
            case 1:
                return backIcon(composer, changed);
            case 2:
                return skipOnly(composer, changed);
            case 3:
                return backIcon(composer, changed);
            case 4:
                return skipOnly(composer, changed);
            case 5:
                return backIcon(composer, changed);
            case 6:
                return skipOnly(composer, changed);
            case 7:
                return backIcon(composer, changed);
            case 8:
                // The content here is NavigationSlots.secondSlot (mode 7, the back icon), and
                // NavigationSlots.thirdSlot wraps this mode, so mode 9's bar ends up holding that
                // icon through this call.
                if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    N0_2.f(new ClickActions(29), null, false, null, NavigationSlots.secondSlot, composer, 196614, 30);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                return topAppBar(composer, changed, NavigationSlots.firstSlot, NavigationSlots.thirdSlot);
            case 10:
                return skipOnly(composer, changed);
            case 11:
                return backIcon(composer, changed);
            case 12:
                // Same shape as mode 8, but modes 12, 16 and 20 use ActionDispatcher variants 0, 1
                // and 2, each paired with a content slot from its own holder class.
                if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    N0_2.f(new ActionDispatcher(0), null, false, null, HeaderSlots.secondSlot, composer, 196614, 30);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                return topAppBar(composer, changed, HeaderSlots.firstSlot, HeaderSlots.thirdSlot);
            case 14:
                return skipOnly(composer, changed);
            case 15:
                return backIcon(composer, changed);
            case 16:
                if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    N0_2.f(new ActionDispatcher(1), null, false, null, ListItemLambdas.itemSubtitle, composer, 196614, 30);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                return topAppBar(composer, changed, ListItemLambdas.itemTitle, ListItemLambdas.itemAction);
            case 18:
                return skipOnly(composer, changed);
            case 19:
                return backIcon(composer, changed);
            case 20:
                if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    N0_2.f(new ActionDispatcher(2), null, false, null, DialogLambdas.dialogText, composer, 196614, 30);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                return topAppBar(composer, changed, DialogLambdas.dialogTitle, DialogLambdas.dialogConfirm);
            case 22:
                return skipOnly(composer, changed);
            // Reached for mode 23 (slotY) and for any mode value outside 0 to 22.
            default:
                return backIcon(composer, changed);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number; otherwise the casts throw ClassCastException, and
        // a null p2 throws NullPointerException when it is unboxed.
        return invoke((Composer) p1, ((Number) p2).intValue());
    }
}
