/*
 * Builds a switch table for ReferralRewardStatus covering CANNOT_RECEIVE and RECEIVED.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus;

// Ordinal lookup table for switches over ReferralRewardStatus.
public abstract class ReferralRewardStatusMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralRewardStatus;

    static {
        // Sized by the number of constants; statuses other than these two keep 0 and fall to the
        // switch default.
        int[] mapping = new int[ReferralRewardStatus.values().length];
        try {
            // CANNOT_RECEIVE is case 1 and RECEIVED is case 2. Each is guarded separately so one
            // missing constant does not stop the other.
            mapping[ReferralRewardStatus.CANNOT_RECEIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReferralRewardStatus.RECEIVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$screens$invitation$ReferralRewardStatus = mapping;
    }
}
