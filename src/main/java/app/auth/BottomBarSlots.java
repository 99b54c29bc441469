/*
 * Holds two shared composable lambdas built once at class load: firstSlot wraps ComposableSlots
 * mode 2, which emits nothing, and secondSlot wraps mode 3, which draws the back icon.
 */
package app.auth;

import app.compose.lambda.ComposableLambda;

public abstract class BottomBarSlots {
    public static final ComposableLambda firstSlot = new ComposableLambda(-737219858, ComposableSlots.slotD, false);
    public static final ComposableLambda secondSlot = new ComposableLambda(168132109, ComposableSlots.slotE, false);
}
