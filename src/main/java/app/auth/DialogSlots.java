/*
 * Holds two shared composable lambdas, built once at class load, that wrap the phone and email
 * login button content singletons.
 */
package app.auth;

import app.compose.lambda.ComposableLambda;

public abstract class DialogSlots {
    public static final ComposableLambda firstSlot = new ComposableLambda(-513220341, PhoneLoginButtonContent.INSTANCE, false);
    public static final ComposableLambda secondSlot = new ComposableLambda(2083310726, EmailLoginButtonContent.INSTANCE, false);
}
