/*
 * Holds the suspended state of SubscriptionCoinManager.purchaseCoinProduct.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationL extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public String productId;
    public String orderId;
    public Object activity;
    public Object flowState;
    public String token;
    public Object result;
    public int label;
    /**
     * Re-entry passes null for the ordinary arguments; productId, orderId, activity, flowState and
     * token are the values kept across suspension.
     */
    public final SubscriptionCoinManager this$0;

    public ContinuationL(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.purchaseCoinProduct(null, null, null, this);
    }
}
