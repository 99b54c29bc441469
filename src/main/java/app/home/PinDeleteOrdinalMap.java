/*
 * Holds a lookup array indexed by ProjectActionType ordinal for switch dispatch: PIN maps to 1,
 * UNPIN to 2 and DELETE to 3, and every other constant stays 0.
 */
package app.home;

import com.selvedex.macaron.ui.screens.main.ProjectActionType;

public abstract class PinDeleteOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType;

    static {
        int[] is = new int[ProjectActionType.values().length];
        // A NoSuchFieldError means the constant is missing at run time; it is ignored so the rest
        // of the table still fills.
        try {
            is[ProjectActionType.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.UNPIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType = is;
    }
}
