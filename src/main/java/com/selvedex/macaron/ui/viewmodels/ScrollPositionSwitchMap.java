/*
 * Gives each ScrollPosition constant a fixed case number, AT_BOTTOM 1 through BEYOND_FIRST_SCREEN
 * 3, indexed by ordinal; a constant missing at run time is skipped and its slot keeps 0.
 */
package com.selvedex.macaron.ui.viewmodels;

public abstract class ScrollPositionSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$viewmodels$ScrollPosition;

    static {
        int[] is = new int[ScrollPosition.values().length];
        try {
            is[ScrollPosition.AT_BOTTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ScrollPosition.WITHIN_FIRST_SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ScrollPosition.BEYOND_FIRST_SCREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$viewmodels$ScrollPosition = is;
    }
}
