/*
 * Three distinct PlanState instances with no fields of their own, so they can be told apart only
 * by identity.
 */
package app.core;

public final class PlanSingletons extends PlanState {
    public static final PlanSingletons first = new PlanSingletons();
    public static final PlanSingletons second = new PlanSingletons();
    public static final PlanSingletons third = new PlanSingletons();
}
