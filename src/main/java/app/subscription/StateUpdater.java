/*
 * A flow collector whose mode decides how each emitted value updates the view model's price card
 * state. Mode 0 takes a loading flag, and mode 1 takes a plan's products and duration. Any other
 * mode takes a subscription status, stores whether it has a plan, and then refreshes the button
 * state.
 */
package app.subscription;

import app.continuation.Continuation;
import app.core.PlanInfo;
import app.core.SubscriptionStatus;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdater implements FlowCollector {
    public final int mode;
    public final SubscriptionViewModel viewModel;


    public StateUpdater(SubscriptionViewModel subscriptionViewModel, int n) {
        this.mode = n;
        this.viewModel = subscriptionViewModel;
    }

    @Override
    public final Object emit(Object subscriptionStatus, Continuation continuation) {
        boolean isSubscribed;
        // Every branch replaces the state with a copy of its current value and returns Unit
        // without suspending.
        switch (this.mode) {
            case 0: {
                boolean loading = ((Boolean) subscriptionStatus).booleanValue();
                MutableStateFlow<PriceCardUiState> stateFlow = this.viewModel.stateFlow;
                stateFlow.setValue(PriceCardUiState.copy((PriceCardUiState) stateFlow.getValue(), null, null, null, 0L, loading, false, null, null, 495));
                return Unit.INSTANCE;
            }
            case 1: {
                PlanInfo planInfo = (PlanInfo) subscriptionStatus;
                MutableStateFlow<PriceCardUiState> stateFlow = this.viewModel.stateFlow;
                stateFlow.setValue(PriceCardUiState.copy((PriceCardUiState) stateFlow.getValue(), null, null, planInfo.products(), planInfo.durationMillis(), false, false, null, null, 499));
                return Unit.INSTANCE;
            }
            default: {
				SubscriptionStatus status = (SubscriptionStatus) subscriptionStatus;
				// A status counts as subscribed whenever its plan is non-null.
				isSubscribed = status.getSubscriptionPlan() != null;
				MutableStateFlow<PriceCardUiState> stateFlow = this.viewModel.stateFlow;
				stateFlow.setValue(PriceCardUiState.copy((PriceCardUiState) stateFlow.getValue(), null, null, null, 0L, false, isSubscribed, null, null, 479));
				// The refresh runs after the new subscribed flag has been written to the state
				// flow.
				this.viewModel.refreshButtonState();
				return Unit.INSTANCE;
            }
        }
    }
}
