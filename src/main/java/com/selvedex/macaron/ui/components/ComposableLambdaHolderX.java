/*
 * Holds one static ComposableLambda, assigned in a static block, that wraps
 * DialogButtonContent.PinnedProjectIcon under a fixed key.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComposableLambdaHolderX {
    public static final ComposableLambda pinnedProjectIconLambda;

    static {
        pinnedProjectIconLambda = new ComposableLambda(-784623594, DialogButtonContent.PinnedProjectIcon, false);
    }
}
