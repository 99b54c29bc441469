/*
 * Passes the click handler and one of three label lambdas to N0_2.h, choosing the label by an
 * index fixed at construction: 0 uses ComposableLambdaHolderJ.buttonLabelLambda, 1 uses
 * webAppOkLambda and any other value uses webAppLaterLambda. Every branch runs the same skip check
 * first and passes identical remaining arguments, so only the label differs.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.material3.N0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchedButtonContent implements Function2 {
    /**
     * Only 0 and 1 are matched, so 2 or -5 both select webAppLaterLambda.
     */
    public final int index;
    /**
     * Passed unchanged as the first argument of N0_2.h in every branch.
     */
    public final Function0 onClick;

    public SwitchedButtonContent(int i, Function0 function0) {
        this.index = i;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // If the masked int equals 2 and the composer is skipping, nothing is emitted for
                // this branch.
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                // 805306368 and 510 are the final int arguments in all three branches.
                N0_2.h(this.onClick, null, false, null, null, null, ComposableLambdaHolderJ.buttonLabelLambda, composer, 805306368, 510);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                // Index 1 differs from index 0 only in the label lambda.
                N0_2.h(this.onClick, null, false, null, null, null, ComposableLambdaHolderD.webAppOkLambda, composer2, 805306368, 510);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                    if (composerImpl3.getSkipping()) {
                        composerImpl3.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                // Reached for every index other than 0 and 1.
                N0_2.h(this.onClick, null, false, null, null, null, ComposableLambdaHolderD.webAppLaterLambda, composer3, 805306368, 510);
                return Unit.INSTANCE;
        }
    }
}
