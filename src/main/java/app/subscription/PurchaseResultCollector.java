/*
 * A coroutine body that reacts to the purchase result held in the given price card State. On
 * success it logs, shows a success toast and runs the onSuccess callback. On failure it logs and
 * shows the error message, and on cancellation it shows an info toast. After handling any result,
 * it replaces the view model's state with a copy in which one field is set to null. With no
 * result, nothing happens.
 */
package app.subscription;

import androidx.compose.runtime.State;
import app.modal.ToastHelper;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult;
import com.selvedex.macaron.ui.components.ComponentHelpers;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class PurchaseResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Function0 onSuccess;
	public final State state;
	public final SubscriptionViewModel viewModel;


	public PurchaseResultCollector(State mutableState, Function0 navCallbacks, SubscriptionViewModel subscriptionViewModel, Continuation continuation) {
		super(2, continuation);
		this.state = mutableState;
		this.onSuccess = navCallbacks;
		this.viewModel = subscriptionViewModel;
	}

	public final Continuation create(Object obj, Continuation continuation) {
		// Each run rebuilds the lambda with the same captured state, callback and view model; the
		// scope argument is not used.
		return new PurchaseResultCollector(this.state, this.onSuccess, this.viewModel, continuation);
	}

	public final Object invoke(Object obj, Object obj2) {
		return ((PurchaseResultCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	public final Object invokeSuspend(Object result) {
		CoroutineSingletons this_result = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resumption result is rethrown before the state is read.
		ResultKt.throwOnFailure(result);
		SubscriptionPurchaseResult purchaseResult = ((PriceCardUiState) this.state.getValue()).getPurchaseResult();
		String s;
		if (purchaseResult != null) {
			if (purchaseResult instanceof SubscriptionPurchaseResult.Success) {
				SubscriptionPurchaseResult.Success success = (SubscriptionPurchaseResult.Success) purchaseResult;
				s = ComponentHelpers.INSTANCE.concatStrings("✅ Purchase successful: ", success.getMessage());
				// Each branch logs to standard output before showing its toast through
				// ToastHelper.
				System.out.println((Object) s);
				StateFlow stateFlow = ToastHelper.INSTANCE.getState();
				ToastHelper.INSTANCE.showSuccess(success.getMessage());
				this.onSuccess.invoke();
			} else if (purchaseResult instanceof SubscriptionPurchaseResult.Failure) {
				SubscriptionPurchaseResult.Failure failure = (SubscriptionPurchaseResult.Failure) purchaseResult;
				s = ComponentHelpers.INSTANCE.concatStrings("❌ Purchase failed: ", failure.getError().getMessage());
				System.out.println((Object) s);
				StateFlow stateFlow2 = ToastHelper.INSTANCE.getState();
				ToastHelper.INSTANCE.showError(failure.getError().getMessage());
			} else if (purchaseResult instanceof SubscriptionPurchaseResult.Cancelled) {
				System.out.println((Object) "🚫 Purchase cancelled");
				ToastHelper.INSTANCE.showInfo("Purchase cancelled");
			} else {
				// Any other result subtype throws, so each new result kind needs its own branch
				// here.
				throw new NoWhenBranchMatchedException();
			}
			// Only reached after one of the three branches has handled a result, so a null result
			// leaves the flow untouched.
			MutableStateFlow<PriceCardUiState> stateFlow3 = this.viewModel.getStateFlow();
			PriceCardUiState current = stateFlow3.getValue();
			// Every field is copied from the current value except the argument after the button
			// state, which is passed as null.
			stateFlow3.setValue(current.copy(current.getSelectedPlan(), current.getSelectedBillingCycle(), current.getSubscriptionProducts(), current.getBonusCoinAmount(), current.isProcessing(), current.getHasActiveSubscription(), current.getSubscriptionButtonState(), null, current.getErrorMessage(), current.getPurchaseCompleted()));
		}
		return Unit.INSTANCE;
	}
}
