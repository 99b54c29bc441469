/*
 * Holds the same kind of ordinal lookup but covers seven ProjectActionType constants, numbered 1
 * to 7 in the order PIN, UNPIN, VERSION, DELETE, CANCEL, SHARE, FEEDBACK. Any constant not listed
 * maps to 0, which a switch over this array treats as matching none of its cases.
 */
package app.home;

import com.selvedex.macaron.ui.screens.main.ProjectActionType;

public abstract class ProjectActionOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType;

    static {
        // The array is sized from values() at run time, so every ordinal has a slot, including
        // ordinals whose constants are not listed below.
        int[] is = new int[ProjectActionType.values().length];
        try {
            is[ProjectActionType.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.UNPIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.VERSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.DELETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.CANCEL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.SHARE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProjectActionType.FEEDBACK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType = is;
    }
}
