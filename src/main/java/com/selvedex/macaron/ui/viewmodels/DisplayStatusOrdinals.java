/*
 * Builds, once at class load, a DisplayStatus ordinal table that gives PROCESSING through
 * MODIFY_FAILED the case numbers 1 through 7 in the listed order. Each entry is set on its own
 * inside a try, so a constant missing at run time is skipped through the caught NoSuchFieldError.
 * That slot, and the slot of any unlisted constant, keeps the default 0.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.DisplayStatus;

// Ordinal lookup table used by switch statements over DisplayStatus
public abstract class DisplayStatusOrdinals {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$DisplayStatus;

    static {
        // The length comes from values(), so the array covers every ordinal that exists at run
        // time, not only the seven listed here.
        int[] iArr = new int[DisplayStatus.values().length];
        try {
            iArr[DisplayStatus.PROCESSING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DisplayStatus.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[DisplayStatus.DISCONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[DisplayStatus.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            // For example, if PAUSED had ordinal 4, iArr[4] would hold 5, the number its switch
            // uses for that case.
            iArr[DisplayStatus.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[DisplayStatus.CREATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[DisplayStatus.MODIFY_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        // The field is written once, after the table is filled, and is never replaced.
        $SwitchMap$com$selvedex$macaron$shared$models$DisplayStatus = iArr;
    }
}
