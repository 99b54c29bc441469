/*
 * Holds the suspended state of SubscriptionCoinManager.purchaseSubscription.
 */
package app.core;

import com.selvedex.macaron.shared.models.BillingCycle;
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationT extends ContinuationImpl {
    public SubscriptionCoinManager manager;
    public Object activity;
    public BillingCycle billingCycle;
    public GetProductListBySubscriptionReplyProduct product;
    public String productId;
    public Object result;
    public int label;
    /**
     * Re-entry passes null for the ordinary arguments; the activity, billing cycle, product and
     * productId saved here carry the purchase across suspension points.
     */
    public final SubscriptionCoinManager this$0;

    public ContinuationT(SubscriptionCoinManager subscriptionCoinManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionCoinManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.purchaseSubscription(null, null, null, this);
    }
}
