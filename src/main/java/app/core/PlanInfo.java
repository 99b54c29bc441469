/*
 * Describes a plan as a duration in milliseconds plus two lists, features and products.
 */
package app.core;

import java.util.List;

public abstract class PlanInfo {
    public abstract long durationMillis();

    public abstract List features();

    public abstract List products();
}
