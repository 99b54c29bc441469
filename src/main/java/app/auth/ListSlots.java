/*
 * Holds three shared composable lambdas: firstSlot wraps ComposableSlots mode 4, which emits
 * nothing, secondSlot wraps mode 5, which draws the back icon, and thirdSlot wraps the
 * forgot-password button content.
 */
package app.auth;

import app.compose.lambda.ComposableLambda;

public abstract class ListSlots {
    public static final ComposableLambda firstSlot = new ComposableLambda(1593230853, ComposableSlots.slotF, false);
    public static final ComposableLambda secondSlot = new ComposableLambda(-1999666012, ComposableSlots.slotG, false);
    public static final ComposableLambda thirdSlot = new ComposableLambda(-1668530872, ForgotPasswordButtonContent.INSTANCE, false);
}
