/*
 * Builds a table from ReferralCodeStatus ordinal to a case number once, at class load, for switch
 * statements over that enum. LOADING through ALREADY_CLAIMED map to 1 to 5 in the listed order,
 * and any ordinal not listed keeps 0.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus;

public abstract class ReferralCodeStatusMapping {

    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralCodeStatus;

    static  {
        // Sized by the constant count at run time, so every ordinal of the loaded enum has a slot.
        int[] referralCodeStatusByOrdinal = new int[ReferralCodeStatus.values().length];
        try {
            referralCodeStatusByOrdinal[ReferralCodeStatus.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            referralCodeStatusByOrdinal[ReferralCodeStatus.NOT_CLAIMED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            referralCodeStatusByOrdinal[ReferralCodeStatus.CLAIM_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            referralCodeStatusByOrdinal[ReferralCodeStatus.CLAIMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            referralCodeStatusByOrdinal[ReferralCodeStatus.ALREADY_CLAIMED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralCodeStatus = referralCodeStatusByOrdinal;
    }
}
