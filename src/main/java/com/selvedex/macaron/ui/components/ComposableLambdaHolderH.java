/*
 * Holds one e0.c_2 wrapper around ComposableSlotContent.deleteResourceContent, built at class
 * load.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderH {

    public static final e0.c_2 INSTANCE = new e0.c_2(-169360192, ComposableSlotContent.deleteResourceContent, false);
}
