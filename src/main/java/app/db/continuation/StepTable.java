/*
 * Five fixed steps, each raising the version by exactly one from 18 to 23, indexed 0 through 4 in
 * order.
 */
package app.db.continuation;

public abstract class StepTable {

    public static final Step first = new Step(18, 19, 0);
    public static final Step second = new Step(19, 20, 1);
    public static final Step third = new Step(20, 21, 2);
    public static final Step fourth = new Step(21, 22, 3);
    public static final Step fifth = new Step(22, 23, 4);
}
