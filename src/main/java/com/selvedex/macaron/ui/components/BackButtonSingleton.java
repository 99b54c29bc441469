/*
 * Holds one shared e0.c_2 wrapper around ComposableSlotContent.INSTANCE, built at class load.
 */
package com.selvedex.macaron.ui.components;

public abstract class BackButtonSingleton {

    public static final e0.c_2 INSTANCE = new e0.c_2(1831223212, ComposableSlotContent.INSTANCE, false);
}
