/*
 * Holds four shared ComposableLambda wrappers, each pairing a fixed key with a singleton
 * composable body. The close, terms, privacy and restore contents are therefore allocated once per
 * class load.
 */
package app.subscription;

import app.lambda.ComposableLambda;

public abstract class ComposableSingletons {
    public static final ComposableLambda lambda1 = new ComposableLambda(487120703, CloseButtonContent.INSTANCE, false);
    public static final ComposableLambda lambda2 = new ComposableLambda(721236233, TermsOfServiceButton.instance, false);
    public static final ComposableLambda lambda3 = new ComposableLambda(722389888, PrivacyPolicyButton.instance, false);
    public static final ComposableLambda lambda4 = new ComposableLambda(-1520402268, RestoreButton.instance, false);
}
