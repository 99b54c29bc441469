/*
 * Draws the delete-resource plus icon, rotated by an angle read from a shared W.Q0_2 state on each
 * invoke, so the rotation follows that state. Both kind branches make the same call; kind only
 * selects which copy runs.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteResourceButtonContent implements Function2 {

    /**
     * Named INSTANCE but set on each object from the constructor. Its value must be a Number,
     * because it is cast and read as a float angle; any other value throws ClassCastException.
     */
    public final W.Q0_2 INSTANCE;

    public DeleteResourceButtonContent(W.Q0_2 state, int kind) {
        this.kind = kind;

        this.INSTANCE = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                W.m $this$RevolutionaryCard = (W.m) p1;

                W.q_2 composerImpl;
                // Same skip test as in ComposableSlotContent: for example, a changed value of 2
                // skips only when x() is true.
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl = (W.q_2) $this$RevolutionaryCard).x()) {
                    composerImpl.L();
                } else {
                    // the plus icon is rotated by the animated angle held in the state
                    BrowserContentScreen.showResourceIcon(R.drawable.plus_small, "删除资源", l0.m.j(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 28), ((Number) this.INSTANCE.getValue()).floatValue()), new o0.x_2(o0.x_2.b), false, $this$RevolutionaryCard, 27696, 0);
                }
                return Unit.INSTANCE;

            default:
                W.m $this$RevolutionaryCard2 = (W.m) p1;

                W.q_2 composerImpl2;
                if ((((Number) p2).intValue() & 11) == 2 && (composerImpl2 = (W.q_2) $this$RevolutionaryCard2).x()) {
                    composerImpl2.L();
                } else {
                    // Identical to case 0, including the 27696 argument and the state read.
                    BrowserContentScreen.showResourceIcon(R.drawable.plus_small, "删除资源", l0.m.j(androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 28), ((Number) this.INSTANCE.getValue()).floatValue()), new o0.x_2(o0.x_2.b), false, $this$RevolutionaryCard2, 27696, 0);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Any value other than 0 selects the default branch.
     */
    public final int kind;
}
