/*
 * Holds one e0.c_2 wrapper around ComposableSlotContent.backLabelContent, built at class load.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderG {

    public static final e0.c_2 INSTANCE = new e0.c_2(498375987, ComposableSlotContent.backLabelContent, false);
}
