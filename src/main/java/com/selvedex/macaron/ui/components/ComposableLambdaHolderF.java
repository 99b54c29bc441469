/*
 * Holds one e0.c_2 wrapper around DialogButtonContent.PinnedProjectIcon, built at class load.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderF {

    public static final e0.c_2 INSTANCE = new e0.c_2(-1312274010, DialogButtonContent.PinnedProjectIcon, false);
}
