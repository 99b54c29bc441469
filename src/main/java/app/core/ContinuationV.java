/*
 * Holds the suspended state of SubscriptionCoinManager.pollOrderStatus; orderId, order, the two
 * counters and startTime carry the polling loop across each suspension.
 */
package app.core;

import com.selvedex.macaron.shared.network.api.Order;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationV extends ContinuationImpl {
    public String orderId;
    public Order order;
    public int attempt;
    public int retryCount;
    public long startTime;
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationV(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The null argument leaves the saved orderId as the source of the order being polled.
        return this.this$0.pollOrderStatus(null, this);
    }
}
