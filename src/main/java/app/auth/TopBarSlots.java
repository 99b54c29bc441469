/*
 * Holds three shared composable lambdas: firstSlot wraps ComposableSlots mode 0, which emits
 * nothing, secondSlot wraps mode 1, which draws the back icon, and thirdSlot wraps ProductLoading.
 */
package app.auth;

import app.compose.lambda.ComposableLambda;

public abstract class TopBarSlots {
    public static final ComposableLambda firstSlot = new ComposableLambda(-1664238812, ComposableSlots.backIconSlot, false);
    public static final ComposableLambda secondSlot = new ComposableLambda(1103707557, ComposableSlots.backIconSlotAlt, false);
    public static final ComposableLambda thirdSlot = new ComposableLambda(450870977, ProductLoading.INSTANCE, false);
}
