/*
 * Holds the suspended state of SubscriptionCoinManager.claimDiscordReward, keeping the manager
 * across suspension; on resume it records the result and calls the method again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationE extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationE(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.claimDiscordReward(this);
    }
}
