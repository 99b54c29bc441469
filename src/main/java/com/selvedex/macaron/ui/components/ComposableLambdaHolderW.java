/*
 * Holds one static ComposableLambda that wraps RetryButtonContent under a fixed integer key.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComposableLambdaHolderW {
    public static final ComposableLambda retryButtonLambda = new ComposableLambda(1658556377, RetryButtonContent.INSTANCE, false);
}
