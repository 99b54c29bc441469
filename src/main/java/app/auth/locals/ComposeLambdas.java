/*
 * Holds one shared ComposableLambda that wraps ComposableContentLambda.INSTANCE under a fixed key.
 */
package app.auth.locals;

import app.lambda.ComposableLambda;

public abstract class ComposeLambdas {
    public static final ComposableLambda content = new ComposableLambda(-1758405126, ComposableContentLambda.INSTANCE, false);
}
