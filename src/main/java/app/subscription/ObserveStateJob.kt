/*
 * Called from the view model's init, this launches three coroutines in viewModelScope that copy
 * repository flows into stateFlow until the view model is cleared.
 */
package app.subscription

import androidx.lifecycle.viewModelScope
import app.core.products
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal fun SubscriptionViewModel.observeState() {
    viewModelScope.launch {
        repository.userState.collect {
            stateFlow.value = stateFlow.value.copy(hasActiveSubscription = it.subscriptionPlan != null)
            refreshButtonState()
        }
    }

    viewModelScope.launch {
        repository.productData.collect {
            refreshButtonState()
        }
    }

    viewModelScope.launch {
        // The transform writes state itself, and the empty collect is what keeps it running;
        // nothing is written until all three flows have emitted at least once.
        combine(
            flow = repository.productData,
            flow2 = repository.isPurchasing,
            flow3 = repository.isRestoring
        ) { productData, isPurchasing, isRestoring ->
            stateFlow.value = stateFlow.value.copy(
                subscriptionProducts = productData.products,
                isProcessing = isPurchasing || isRestoring
            )
        }.collect { }
    }
}
