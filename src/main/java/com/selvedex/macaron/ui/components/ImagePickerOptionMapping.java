/*
 * Builds a table from ImagePickerOption ordinals to case numbers 1 and 2; a constant missing at
 * run time leaves its slot at 0 because the NoSuchFieldError is caught.
 */
package com.selvedex.macaron.ui.components;

// Maps ImagePickerOption constants to switch case indexes
public abstract class ImagePickerOptionMapping {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$components$ImagePickerOption;

    static {
        int[] iArr = new int[ImagePickerOption.values().length];
        try {
            iArr[ImagePickerOption.GALLERY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ImagePickerOption.CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$selvedex$macaron$ui$components$ImagePickerOption = iArr;
    }
}
