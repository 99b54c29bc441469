/*
 * Holds one e0.c_2 wrapper around TakenDownCardContent.INSTANCE, built at class load.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderL {

    public static final e0.c_2 INSTANCE = new e0.c_2(-19521774, TakenDownCardContent.INSTANCE, false);
}
