/*
 * Holds the suspended state of SubscriptionCoinManager.restorePurchases; on resume it stores the
 * result and re-enters that method with a null argument and itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationU extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationU(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restorePurchases(null, this);
    }
}
