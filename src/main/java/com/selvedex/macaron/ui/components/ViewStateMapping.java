/*
 * Builds a table from each ViewState ordinal to case numbers 1 through 5, so a switch can branch
 * on fixed numbers whatever the constants' declaration order.
 */
package com.selvedex.macaron.ui.components;

// Maps ViewState constants to switch case indexes
public abstract class ViewStateMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$components$ViewState;

    static {
        // The array starts zeroed, so a constant not assigned below, or one whose lookup raises
        // NoSuchFieldError and is caught, keeps 0 and matches none of the numbers 1 to 5.
        int[] iArr = new int[ViewState.values().length];
        try {
            iArr[ViewState.APPEAR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ViewState.IDLE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ViewState.THINKING.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ViewState.SEARCHING.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ViewState.HIDDEN.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$com$selvedex$macaron$ui$components$ViewState = iArr;
    }
}
