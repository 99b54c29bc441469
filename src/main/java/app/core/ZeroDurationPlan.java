/*
 * A single shared SubscriptionStatus whose getExpiryTime always returns 0.
 */
package app.core;

public final class ZeroDurationPlan extends SubscriptionStatus {
    public static final ZeroDurationPlan instance = new ZeroDurationPlan();

    @Override
    public final long getExpiryTime() {
        return 0;
    }
}
