/*
 * Gives each DisplayStatus constant a fixed case number from 1 to 7, indexed by ordinal, so
 * branching on a status does not depend on the enum's declaration order.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.DisplayStatus;

public abstract class DisplayStatusSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$DisplayStatus;

    static {
        // Sized from the live enum so every ordinal has a slot; constants not listed keep 0, which
        // matches no case.
        int[] is = new int[DisplayStatus.values().length];
        // Each entry has its own guard, so a constant missing at run time is skipped and the
        // remaining entries still get filled.
        try {
            is[DisplayStatus.PROCESSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.DISCONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.CREATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[DisplayStatus.MODIFY_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$models$DisplayStatus = is;
    }
}
