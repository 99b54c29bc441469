/*
 * Builds a table at class load that maps the VerificationState ordinal of INPUT to 1 and of
 * SUCCESS to 2; every other ordinal stays 0, and a missing constant is skipped.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.viewmodels.VerificationState;

public abstract class VerificationStateMapping {

    public static final int[] $SwitchMap$com$selvedex$macaron$ui$viewmodels$VerificationState;

    static  {
        int[] verificationStateByOrdinal = new int[VerificationState.values().length];
        try {
            verificationStateByOrdinal[VerificationState.INPUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            verificationStateByOrdinal[VerificationState.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$viewmodels$VerificationState = verificationStateByOrdinal;
    }
}
