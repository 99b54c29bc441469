/*
 * Holds the suspended state of SubscriptionCoinManager.refreshUserData, including the manager and
 * the APIResponse kept between suspension points; on resume it stores the result and re-enters
 * that method.
 */
package app.core;

import com.selvedex.macaron.shared.network.APIResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationD extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public APIResponse response;
    public Object result;
    public int label;
    public final SubscriptionCoinManager this$0;

    public ContinuationD(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshUserData(this);
    }
}
