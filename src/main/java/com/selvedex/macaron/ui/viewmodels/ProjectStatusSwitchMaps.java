/*
 * Builds ordinal-indexed tables giving each LoadingMode and ProjectStatus constant a fixed case
 * number, so branching on them does not depend on declaration order; a constant missing at run
 * time is skipped through its NoSuchFieldError guard and keeps 0.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.ProjectStatus;

public abstract class ProjectStatusSwitchMaps {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$viewmodels$LoadingMode;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus;

    static {
        // LoadingMode has three listed modes, numbered 1 to 3 with NONE last.
        int[] is = new int[LoadingMode.values().length];
        try {
            is[LoadingMode.CACHED_REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoadingMode.IMMEDIATE_LOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoadingMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$viewmodels$LoadingMode = is;
        // PROCESSING is 4 and PAUSED 7 here, unlike ProjectActionSwitchMaps, so these numbers are
        // not interchangeable with that table.
        int[] is1 = new int[ProjectStatus.values().length];
        try {
            is1[ProjectStatus.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.DISCONNECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.CONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.CREATE_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.MODIFY_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.PAUSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus = is1;
    }
}
