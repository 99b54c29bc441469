/*
 * Builds a table for switches on ReferralRewardStatus in which only CANNOT_RECEIVE is given a case
 * number.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus;

// Ordinal lookup table for switches over ReferralRewardStatus.
public abstract class CannotReceiveStatusMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralRewardStatus;

    static {
        // Sized by the enum's constant count, so every ordinal is a valid index. Entries left at 0
        // match no case.
        int[] mapping = new int[ReferralRewardStatus.values().length];
        try {
            // A NoSuchFieldError is caught, so the table still loads without this constant.
            mapping[ReferralRewardStatus.CANNOT_RECEIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralRewardStatus = mapping;
    }
}
