package app.subscription;

import app.continuation.Continuation;
import app.db.schema.ResultKt;
import app.errors.NoWhenBranchMatchedException;
import app.modal.ToastHelper;
import app.navigation.NavCallbacks;
import app.runtime.MutableState;
import app.suspendlambda.SuspendLambda;
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult;
import com.selvedex.macaron.ui.components.ComponentHelpers;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Coroutine body that reacts to the purchase result held in the UI state. It logs the result,
 * shows a toast, navigates on success, and then writes the view model state.
 */
public final class PurchaseResultCollector extends SuspendLambda implements Function2 {
	public final NavCallbacks onSuccess;
	public final MutableState state;
	public final SubscriptionViewModel viewModel;


	public PurchaseResultCollector(MutableState mutableState, NavCallbacks navCallbacks, SubscriptionViewModel subscriptionViewModel, Continuation continuation) {
		super(2, continuation);
		this.state = mutableState;
		this.onSuccess = navCallbacks;
		this.viewModel = subscriptionViewModel;
	}

	public final Continuation create(Object obj, Continuation continuation) {
		return new PurchaseResultCollector(this.state, this.onSuccess, this.viewModel, continuation);
	}

	public final Object invoke(Object obj, Object obj2) {
		// Each call builds a fresh instance bound to the given continuation before running it.
		return ((PurchaseResultCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	public final Object invokeSuspend(Object result) {
		CoroutineSingletons this_result = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		SubscriptionPurchaseResult purchaseResult = ((PriceCardUiState) this.state.getValue()).purchaseResult;
		String s;
		// With no pending result nothing is shown and the view model state is not written.
		if (purchaseResult != null) {
			if (purchaseResult instanceof SubscriptionPurchaseResult.Success) {
				SubscriptionPurchaseResult.Success success = (SubscriptionPurchaseResult.Success) purchaseResult;
				s = ComponentHelpers.concat("✅ Purchase successful: ", success.getMessage());
				System.out.println((Object) s);
				MutableStateFlow stateFlow = ToastHelper.toasts;
				ToastHelper.showSuccess(success.getMessage());
				// Navigation happens only on success, after the toast has been queued.
				this.onSuccess.invoke();
			} else if (purchaseResult instanceof SubscriptionPurchaseResult.Failure) {
				SubscriptionPurchaseResult.Failure failure = (SubscriptionPurchaseResult.Failure) purchaseResult;
				s = ComponentHelpers.concat("❌ Purchase failed: ", failure.getError().getMessage());
				System.out.println((Object) s);
				MutableStateFlow stateFlow2 = ToastHelper.toasts;
				ToastHelper.showError(failure.getError().getMessage());
			} else if (purchaseResult instanceof SubscriptionPurchaseResult.Cancelled) {
				System.out.println((Object) "🚫 Purchase cancelled");
				ToastHelper.showInfo("Purchase cancelled");
			} else {
				// Any other result subtype throws instead of being silently ignored.
				throw new NoWhenBranchMatchedException(0);
			}
			MutableStateFlow stateFlow3 = this.viewModel.stateFlow;
			// This write follows success, failure and cancellation alike, and it is based on the
			// view model's current state value.
			stateFlow3.setValue(PriceCardUiState.copy((PriceCardUiState) stateFlow3.getValue(), null, null, null, 0L, false, false, null, null, 383));
		}
		return Unit.INSTANCE;
	}
}
