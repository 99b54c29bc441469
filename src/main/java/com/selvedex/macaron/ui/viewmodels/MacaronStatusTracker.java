/*
 * Collects ProjectGenerationStatus values and reports each one as an analytics event through the
 * view model's mixpanel tracker. Completed sends a success event, both failure kinds send one fail
 * event, and Generating sends a start event. Any other status sends nothing. emit never suspends
 * and always returns Unit.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.analytics.MixpanelEvent;
import com.selvedex.macaron.shared.models.ProjectGenerationStatus;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

public final class MacaronStatusTracker implements FlowCollector {
    public final GroupChatProjectGenerationCardViewModel viewModel;

    public MacaronStatusTracker(GroupChatProjectGenerationCardViewModel groupChatProjectGenerationCardViewModel) {
        this.viewModel = groupChatProjectGenerationCardViewModel;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // A value of another type throws ClassCastException, while a null passes the cast, matches
        // no branch and is not tracked.
        ProjectGenerationStatus status = (ProjectGenerationStatus) obj;
        if (status instanceof ProjectGenerationStatus.Completed) {
            this.viewModel.mixpanel.trackEvent(MixpanelEvent.MacaronStatusChangeSucess.INSTANCE);
        } else if ((status instanceof ProjectGenerationStatus.FailedRetry) || (status instanceof ProjectGenerationStatus.FailedNoRetry)) {
            this.viewModel.mixpanel.trackEvent(MixpanelEvent.MacaronStatusChangeFail.INSTANCE);
        } else if (status instanceof ProjectGenerationStatus.Generating) {
            this.viewModel.mixpanel.trackEvent(MixpanelEvent.MacaronStatusChangeStart.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
