/*
 * Builds three lookup tables from enum ordinals to switch case numbers, for AuthState,
 * SubscriptionCheckResult and Channel. Each table is sized to its enum's value count, and every
 * unlisted constant keeps the default 0. Each assignment is guarded on its own, so a constant
 * missing at run time leaves just its slot at 0 and the others still fill in.
 */
package app.core;

import com.selvedex.macaron.shared.config.Channel;
import com.selvedex.macaron.shared.managers.AuthState;
import com.selvedex.macaron.shared.models.SubscriptionCheckResult;

public abstract class SubscriptionSwitchMaps {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$managers$AuthState;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$SubscriptionCheckResult;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$config$Channel;

    static {
        int[] authStateMap = new int[AuthState.values().length];
        try {
            authStateMap[AuthState.AUTHENTICATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$managers$AuthState = authStateMap;
        // APPLE_ID_MISMATCH maps to 1, SHOULD_RESTORE_SUBSCRIPTION to 2 and CAN_PURCHASE to 3.
        int[] checkResultMap = new int[SubscriptionCheckResult.values().length];
        try {
            checkResultMap[SubscriptionCheckResult.APPLE_ID_MISMATCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            checkResultMap[SubscriptionCheckResult.SHOULD_RESTORE_SUBSCRIPTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            checkResultMap[SubscriptionCheckResult.CAN_PURCHASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$models$SubscriptionCheckResult = checkResultMap;
        // Only CHINA is mapped, to 1.
        int[] channelMap = new int[Channel.values().length];
        try {
            channelMap[Channel.CHINA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$config$Channel = channelMap;
    }
}
