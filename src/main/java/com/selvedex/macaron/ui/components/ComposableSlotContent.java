/*
 * Ten shared singletons, one for each kind from 0 to 9, serve as two-argument composable content
 * lambdas. invoke switches on kind to draw one fixed icon or text: a back icon, two permission
 * notices, a second back icon, a rotated plus icon, a "Confirm to get" label, an almond icon, or a
 * close icon. Each branch first runs the same skip test on the changed value and the composer, and
 * draws only if that test fails. Every branch returns Unit.INSTANCE.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSlotContent implements Function2 {

    public static final ComposableSlotContent INSTANCE = new ComposableSlotContent(0);
    public static final ComposableSlotContent storagePermissionNotice = new ComposableSlotContent(1);
    public static final ComposableSlotContent galleryPermissionNotice = new ComposableSlotContent(2);
    public static final ComposableSlotContent backLabelContent = new ComposableSlotContent(3);
    public static final ComposableSlotContent deleteResourceContent = new ComposableSlotContent(4);
    public static final ComposableSlotContent confirmGetContent = new ComposableSlotContent(5);
    public static final ComposableSlotContent almondIconContent = new ComposableSlotContent(6);
    public static final ComposableSlotContent closeButtonContent = new ComposableSlotContent(7);
    public static final ComposableSlotContent closeButtonAltContent = new ComposableSlotContent(8);
    public static final ComposableSlotContent closeButtonDefaultContent = new ComposableSlotContent(9);

    public ComposableSlotContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 8 each have their own case; kind 9, and any other value, falls into default.
        switch (this.kind) {
            case 0:
                W.m $this$RevolutionaryCard = (W.m) p1;

                W.q_2 composerImpl;
                // The mask 11 keeps bits 0, 1 and 3. A changed value of 2 or 6 gives 2, since 6 &
                // 11 = 2, and then L() runs only if x() on the composer returns true; 3 gives 3,
                // so the branch always draws.
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl = (W.q_2) $this$RevolutionaryCard).x()) {
                    composerImpl.L();
                } else {
                    // Loads the navigate_back drawable through q6.i_2.P and shows it with
                    // description "Back", a modifier built from d_2.g with 24, and tint o0.x_2.b.
                    androidx.compose.material3.X_2.a(q6.i_2.P(R.drawable.navigate_back, 0, $this$RevolutionaryCard), "Back", androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24), o0.x_2.b, $this$RevolutionaryCard, 3512, 0);
                }
                return Unit.INSTANCE;

            case 1:
                W.m $this$YTPlayerView = (W.m) p1;

                W.q_2 composerImpl2;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl2 = (W.q_2) $this$YTPlayerView).x()) {
                    composerImpl2.L();
                } else {
                    // Unlike kind 2, passes P0.s_2.g in the fifth argument and 18 rather than 16
                    // to y0.c_2.I.
                    androidx.compose.material3.u1_2.a("need storage permission", null, 0L, y0.c_2.I(18), P0.s_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $this$YTPlayerView, 199686, 0, 131030);
                }
                return Unit.INSTANCE;

            case 2:
                W.m $this$YTPlayerView2 = (W.m) p1;

                W.q_2 composerImpl3;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl3 = (W.q_2) $this$YTPlayerView2).x()) {
                    composerImpl3.L();
                } else {
                    // The fifth argument is null here, and the last flag value differs from kind
                    // 1's (131062 against 131030).
                    androidx.compose.material3.u1_2.a("To select images from the gallery, we need to access your photos. Please manually enable storage permissions in the application settings.", null, 0L, y0.c_2.I(16), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $this$YTPlayerView2, 3078, 0, 131062);
                }
                return Unit.INSTANCE;

            case 3:
                W.m $this$RevolutionaryCard2 = (W.m) p1;

                W.q_2 composerImpl4;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl4 = (W.q_2) $this$RevolutionaryCard2).x()) {
                    composerImpl4.L();
                } else {
                    // Unlike kind 0, takes its vector from a.a_2.v() and calls X_2.b instead of
                    // X_2.a.
                    u0.f_2 backIcon = a.a_2.v();
                    long tint = o0.x_2.b;
                    androidx.compose.material3.X_2.b(backIcon, "返回", androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24), tint, $this$RevolutionaryCard2, 3504, 0);
                }
                return Unit.INSTANCE;

            case 4:
                // Uses the same drawable and description as DeleteResourceButtonContent, but with
                // the angle fixed rather than read from state.
                W.m $this$RevolutionaryCard3 = (W.m) p1;

                W.q_2 composerImpl5;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl5 = (W.q_2) $this$RevolutionaryCard3).x()) {
                    composerImpl5.L();
                } else {
                    // the plus icon rotated by 45 degrees reads as a cross
                    BrowserContentScreen.showResourceIcon(R.drawable.plus_small, "删除资源", l0.m.j(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 28), 45f), new o0.x_2(o0.x_2.b), false, $this$RevolutionaryCard3, 28080, 0);
                }
                return Unit.INSTANCE;

            case 5:
                W.m $this$Button = (W.m) p1;

                W.q_2 composerImpl6;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl6 = (W.q_2) $this$Button).x()) {
                    composerImpl6.L();
                } else {
                    // Passes 0L where kind 1 passes a y0.c_2.I value, but keeps P0.s_2.g.
                    androidx.compose.material3.u1_2.a("Confirm to get", null, 0L, 0L, P0.s_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $this$Button, 196614, 0, 131038);
                }
                return Unit.INSTANCE;

            case 6:
                W.m $this$RevolutionaryCard4 = (W.m) p1;

                W.q_2 composerImpl7;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl7 = (W.q_2) $this$RevolutionaryCard4).x()) {
                    composerImpl7.L();
                } else {
                    // Builds a modifier from d_2.g with 16, then wraps it with layout.a_2.i using
                    // 0.0f, 1 and 1.
                    i0.o_2 modifier = androidx.compose.foundation.layout.a_2.i(0.0f, 1, 1, androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 16));
                    long tint2 = o0.x_2.e;

                    // Tinted with o0.x_2.e instead of the o0.x_2.b used by the other icons, and
                    // passes 16 as the last argument where kind 4 passes 0.
                    BrowserContentScreen.showResourceIcon(R.drawable.pinecone_icon2, "Almond", modifier, new o0.x_2(tint2), false, $this$RevolutionaryCard4, 3504, 16);
                }
                return Unit.INSTANCE;

            // Kinds 7 and 8 and the default branch have identical bodies: a "Close" icon from
            // C7.b_2.v(), tinted with the color that o0.s_2.e builds from the fixed long.
            case 7:
                W.m $this$IconButton = (W.m) p1;

                W.q_2 composerImpl8;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl8 = (W.q_2) $this$IconButton).x()) {
                    composerImpl8.L();
                } else {
                    androidx.compose.material3.X_2.b(C7.b_2.v(), "Close", null, o0.s_2.e(4279637525L), $this$IconButton, 3120, 4);
                }
                return Unit.INSTANCE;

            case 8:
                W.m $this$IconButton2 = (W.m) p1;

                W.q_2 composerImpl9;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl9 = (W.q_2) $this$IconButton2).x()) {
                    composerImpl9.L();
                } else {
                    androidx.compose.material3.X_2.b(C7.b_2.v(), "Close", null, o0.s_2.e(4279637525L), $this$IconButton2, 3120, 4);
                }
                return Unit.INSTANCE;

            default:
                W.m $this$IconButton3 = (W.m) p1;

                W.q_2 composerImpl10;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl10 = (W.q_2) $this$IconButton3).x()) {
                    composerImpl10.L();
                } else {
                    androidx.compose.material3.X_2.b(C7.b_2.v(), "Close", null, o0.s_2.e(4279637525L), $this$IconButton3, 3120, 4);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixed when each singleton is created, so every singleton always draws the same content.
     */
    public final int kind;
}
