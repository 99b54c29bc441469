/*
 * Binds a string to one of three ProjectTemplateCreationState updates so it can be handed over as
 * a one-argument Kotlin function taking the current state.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function1;

public final class ProjectTemplateCallback implements Function1 {
    // selects which callback this instance forwards to
    public final int kind;
    public final String text;

    public ProjectTemplateCallback(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 applies the start-creation update, 1 marks completed and any other value marks
        // failed, each receiving the stored text along with the state.
        switch (this.kind) {
            case 0:
                return ProjectTemplateCreationManager$startCreation$1.updateState(this.text, (ProjectTemplateCreationState) obj);
            case 1:
                return ProjectTemplateCreationManager.markCompleted(this.text, (ProjectTemplateCreationState) obj);
            default:
                return ProjectTemplateCreationManager.markFailed(this.text, (ProjectTemplateCreationState) obj);
        }
    }
}
