/*
 * Builds two independent tables that turn enum ordinals into case numbers for switches. The first
 * covers template creation status, the second project status. Each table is written once in the
 * static initializer and read through its public field.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus;
import com.selvedex.macaron.shared.models.ProjectStatus;

// Ordinal lookup tables for switches over ProjectTemplateCreationStatus and ProjectStatus.
public abstract class ProjectStatusMappings {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$managers$ProjectTemplateCreationStatus;
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus;

    static {
        // Sized by the constant count so any ordinal indexes safely. Constants not listed keep 0
        // and match no case.
        int[] creationMapping = new int[ProjectTemplateCreationStatus.values().length];
        try {
            // Case numbers run 1 to 6 in the order listed here, not in the enum's ordinal order.
            creationMapping[ProjectTemplateCreationStatus.CREATING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            creationMapping[ProjectTemplateCreationStatus.PROCESSING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            creationMapping[ProjectTemplateCreationStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            creationMapping[ProjectTemplateCreationStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            creationMapping[ProjectTemplateCreationStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            creationMapping[ProjectTemplateCreationStatus.IDLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$managers$ProjectTemplateCreationStatus = creationMapping;
        // PROCESSING exists in both enums but maps independently. Here it is 2, and in the
        // creation table it is also 2 only by position.
        int[] statusMapping = new int[ProjectStatus.values().length];
        try {
            // Codes 1 to 4 go to NORMAL, PROCESSING, CREATE_FAILED and PAUSED.
            statusMapping[ProjectStatus.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[ProjectStatus.PROCESSING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[ProjectStatus.CREATE_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[ProjectStatus.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$models$ProjectStatus = statusMapping;
    }
}
