/*
 * Builds two ordinal-indexed tables that give each ProjectActionType and each ProjectStatus
 * constant a fixed case number from 1 to 7, so branching on these enums does not depend on
 * declaration order. Each entry is filled under its own NoSuchFieldError guard, so a constant
 * missing at run time leaves its slot at 0 and the rest still load.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.ProjectStatus;
import com.selvedex.macaron.ui.screens.main.ProjectActionType;

public abstract class ProjectActionSwitchMaps {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus;

    static {
        // Action table: PIN is 1 through FEEDBACK at 7; any action constant not listed stays 0.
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
        // Status numbering here differs from ProjectStatusSwitchMaps: PROCESSING is 7 here but 4
        // there, so a case number only has meaning with the table it came from.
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
            is1[ProjectStatus.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.CREATE_FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.MODIFY_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProjectStatus.PROCESSING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus = is1;
    }
}
