/*
 * Builds a table from GlobalToastManager.ToastType ordinal to a case number once, at class load,
 * for switch statements over that enum. SUCCESS, ERROR, WARNING, INFO and CUSTOM map to 1 to 5,
 * and any ordinal not listed stays 0.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.managers.GlobalToastManager;

public abstract class ToastTypeMapping {

    public static final int[] $SwitchMap$com$selvedex$macaron$ui$managers$GlobalToastManager$ToastType;

    static  {
        int[] toastTypeByOrdinal = new int[GlobalToastManager.ToastType.values().length];
        try {
            toastTypeByOrdinal[GlobalToastManager.ToastType.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            toastTypeByOrdinal[GlobalToastManager.ToastType.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            toastTypeByOrdinal[GlobalToastManager.ToastType.WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            toastTypeByOrdinal[GlobalToastManager.ToastType.INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            toastTypeByOrdinal[GlobalToastManager.ToastType.CUSTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$managers$GlobalToastManager$ToastType = toastTypeByOrdinal;
    }
}
