/*
 * Builds a lookup table from each AgentStatus ordinal to a fixed case number from 1 to 4, so a
 * switch can branch on those numbers whatever order the enum constants are declared in.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.shared.models.AgentStatus;

// Maps AgentStatus constants to switch case indexes
public abstract class AgentStatusMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$AgentStatus;

    static {
        int[] iArr = new int[AgentStatus.values().length];
        // Each store sits in its own try, so a constant absent at run time raises
        // NoSuchFieldError, leaves its slot at 0 and does not stop class initialization.
        try {
            iArr[AgentStatus.GENERATING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AgentStatus.SEARCHING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AgentStatus.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AgentStatus.UNINITIALIZED.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$selvedex$macaron$shared$models$AgentStatus = iArr;
    }
}
