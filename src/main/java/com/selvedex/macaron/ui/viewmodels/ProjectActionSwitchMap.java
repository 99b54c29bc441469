/*
 * Builds two ordinal-indexed tables at class load. ProjectActionType PIN, UNPIN and DELETE map to
 * 1, 2 and 3, and ProjectStatus NORMAL, DISCONNECT and CONNECTING map to 1, 2 and 3. Each table is
 * sized to its own enum's values() length, and any constant that is not listed, or is missing at
 * run time and skipped through the caught NoSuchFieldError, reads as 0.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.ProjectStatus;
import com.selvedex.macaron.ui.screens.main.ProjectActionType;

// Ordinal lookup tables used by switch statements over these enums
public abstract class ProjectActionSwitchMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus;

    static {
        // ProjectActionType gets a table only as long as its own values(), separate from the
        // ProjectStatus table.
        int[] iArr = new int[ProjectActionType.values().length];
        try {
            iArr[ProjectActionType.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProjectActionType.UNPIN.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ProjectActionType.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType = iArr;
        // The numbers restart at 1 here, so case 1 means PIN in the first table and NORMAL in this
        // one.
        int[] iArr2 = new int[ProjectStatus.values().length];
        try {
            iArr2[ProjectStatus.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[ProjectStatus.DISCONNECT.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[ProjectStatus.CONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus = iArr2;
    }
}
