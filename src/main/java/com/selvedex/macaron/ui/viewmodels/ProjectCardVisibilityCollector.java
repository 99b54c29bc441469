/*
 * Collects one of two flows for a ProjectGenerationCardViewModel, chosen by caseIndex: status
 * changes keep loadingState in step with whether the card should show, and project creation events
 * start status polling.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.ProjectGenerationStatus;
import com.selvedex.macaron.ui.components.ComponentHelpers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProjectCardVisibilityCollector implements FlowCollector {
    // Selects which collector body runs: 0 = status changes, otherwise project creation events
    public final int caseIndex;
    public final ProjectGenerationCardViewModel viewModel;

    public ProjectCardVisibilityCollector(ProjectGenerationCardViewModel viewModel, int i) {
        this.caseIndex = i;
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                ProjectGenerationCardViewModel viewModel = this.viewModel;
                // The emitted value is ignored; the current statusState is read instead, so the
                // result is the latest status at collection time.
                boolean shouldShowCard = ((ProjectGenerationStatus) viewModel.statusState.getValue()).getShouldShowCard();
                MutableStateFlow mutableStateFlow = viewModel.loadingState;
                // Writing only on change keeps the visibility log to real transitions.
                if (((Boolean) mutableStateFlow.getValue()).booleanValue() != shouldShowCard) {
                    mutableStateFlow.setValue(Boolean.valueOf(shouldShowCard));
                    System.out.println((Object) ("\uD83D\uDD04 [ProjectGenerationCardViewModel] 可見性更新: " + shouldShowCard));
                }
                return Unit.INSTANCE;
            default:
                // The emitted value must be a String; any other type fails this cast.
                System.out.println((Object) ComponentHelpers.concatStrings("\uD83D\uDCE1 [ProjectGenerationCardViewModel] 接收到項目創建事件: ", (String) obj));
                // Polling starts on every creation event received.
                ProjectGenerationCardViewModel.startPolling(this.viewModel);
                return Unit.INSTANCE;
        }
    }
}
