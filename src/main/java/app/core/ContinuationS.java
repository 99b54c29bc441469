/*
 * Holds the suspended state of SubscriptionCoinManager.createCoinOrder; on resume it re-enters
 * with a null argument, relying on the saved manager and value.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationS extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public Object value;
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationS(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createCoinOrder(null, this);
    }
}
