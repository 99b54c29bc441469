/*
 * Holds the suspended state of SubscriptionCoinManager.pollSubscriptionStatus; token, the two
 * counters and startTime carry the polling loop across each suspension, and resume re-enters with
 * a null argument.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationW extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public String token;
    public int attempt;
    public int retryCount;
    public long startTime;
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationW(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pollSubscriptionStatus(null, this);
    }
}
