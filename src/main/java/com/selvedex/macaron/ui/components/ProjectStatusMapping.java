/*
 * Builds a table from each ProjectStatus ordinal to case numbers 1 through 7, so a switch can
 * branch on fixed numbers whatever the constants' declaration order.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.shared.models.ProjectStatus;

// Maps ProjectStatus constants to switch case indexes
public abstract class ProjectStatusMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus;

    static {
        // The array is sized by values().length and starts zeroed, so any constant not assigned
        // below keeps 0, which matches none of the numbers 1 to 7.
        int[] iArr = new int[ProjectStatus.values().length];
        // A NoSuchFieldError for a constant missing at run time is caught, leaving its slot at 0
        // and letting class initialization finish.
        try {
            iArr[ProjectStatus.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProjectStatus.DISCONNECT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ProjectStatus.CONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ProjectStatus.PROCESSING.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ProjectStatus.CREATE_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[ProjectStatus.MODIFY_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[ProjectStatus.PAUSED.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus = iArr;
    }
}
