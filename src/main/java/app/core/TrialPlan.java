/*
 * A single shared PlanInfo whose members behave exactly like FreePlan's: zero duration and one
 * shared empty list for both features and products.
 */
package app.core;

import java.util.List;

import kotlin.collections.EmptyList;

public final class TrialPlan extends PlanInfo {
    public static final TrialPlan instance = new TrialPlan();
    public static final EmptyList values = EmptyList.INSTANCE;
    public static final EmptyList emptyItems = TrialPlan.values;

    @Override
    public final long durationMillis() {
        return 0;
    }

    @Override
    public final List features() {
        return emptyItems;
    }

    @Override
    public final List products() {
        return values;
    }
}
