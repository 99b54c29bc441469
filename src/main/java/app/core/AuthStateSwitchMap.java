/*
 * Maps AuthState ordinals to switch case numbers: AUTHENTICATED gives 1 and every other state
 * keeps the default 0.
 */
package app.core;

import com.selvedex.macaron.shared.managers.AuthState;

public abstract class AuthStateSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$managers$AuthState;

    static {
        int[] authStateMap = new int[AuthState.values().length];
        // If the constant is missing at run time, its slot simply stays 0.
        try {
            authStateMap[AuthState.AUTHENTICATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$managers$AuthState = authStateMap;
    }
}
