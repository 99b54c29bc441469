/*
 * Holds one static ComposableLambda, assigned in a static block, that wraps
 * DialogButtonContent.NoMoreContentLabel under a fixed key.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComposableLambdaHolderY {
    public static final ComposableLambda noMoreContentLambda;

    static {
        noMoreContentLambda = new ComposableLambda(923763034, DialogButtonContent.NoMoreContentLabel, false);
    }
}
