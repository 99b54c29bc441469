/*
 * Turns each emitted ProjectGenerationStatus into an analytics event for the card's view model:
 * Completed tracks success, either failure kind tracks failure, Generating tracks start, and any
 * other status, such as Idle, tracks nothing.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.analytics.MixpanelEvent;
import com.selvedex.macaron.shared.models.ProjectGenerationStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectStatusTrackingCollector implements FlowCollector {
    public final ProjectGenerationCardViewModel viewModel;

    public ProjectStatusTrackingCollector(ProjectGenerationCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        ProjectGenerationStatus projectGenerationStatus = (ProjectGenerationStatus) obj;
        boolean z = projectGenerationStatus instanceof ProjectGenerationStatus.Completed;
        ProjectGenerationCardViewModel viewModel = this.viewModel;
        if (z) {
            viewModel.mixpanelManager.trackEvent(MixpanelEvent.MacaronStatusChangeSucess.INSTANCE);
        } else if (!(projectGenerationStatus instanceof ProjectGenerationStatus.FailedRetry) && !(projectGenerationStatus instanceof ProjectGenerationStatus.FailedNoRetry)) {
            // Statuses that are neither completed, failed nor generating reach here and are not
            // tracked.
            if (projectGenerationStatus instanceof ProjectGenerationStatus.Generating) {
                viewModel.mixpanelManager.trackEvent(MixpanelEvent.MacaronStatusChangeStart.INSTANCE);
            }
        } else {
            viewModel.mixpanelManager.trackEvent(MixpanelEvent.MacaronStatusChangeFail.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
