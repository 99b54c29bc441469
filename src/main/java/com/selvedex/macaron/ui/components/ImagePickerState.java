/*
 * Immutable value holding the picker dialog's visibility, rationale flag and denial count. Changes
 * are made by building a new instance through copy. equals, hashCode and toString all cover the
 * same three fields.
 */
package com.selvedex.macaron.ui.components;

import app.coroutines.HashCombiner;

// Dialog and permission state of the image picker.
public final class ImagePickerState {

    /**
     * Whether the picker dialog is shown.
     */
    public final boolean showDialog;
    public final boolean showPermissionRationale;
    /**
     * Stored as given; nothing here bounds it or keeps it from going negative.
     */
    public final int permissionDeniedCount;

    public ImagePickerState(boolean showDialog, boolean showPermissionRationale, int permissionDeniedCount) {
        this.showDialog = showDialog;
        this.showPermissionRationale = showPermissionRationale;
        this.permissionDeniedCount = permissionDeniedCount;
    }

    // Bits of the mask select which values are taken from the given state.
    public static ImagePickerState copy(ImagePickerState imagePickerState, boolean showDialog, boolean showPermissionRationale, int permissionDeniedCount, int changed) {
        if ((changed & 1) != 0) {
            showDialog = imagePickerState.showDialog;
        }
        if ((changed & 2) != 0) {
            showPermissionRationale = imagePickerState.showPermissionRationale;
        }
        if ((changed & 4) != 0) {
            permissionDeniedCount = imagePickerState.permissionDeniedCount;
        }
        return new ImagePickerState(showDialog, showPermissionRationale, permissionDeniedCount);
    }

    /**
     * Instances are equal only if all three fields match; other types never are.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImagePickerState)) {
            return false;
        }
        ImagePickerState that = (ImagePickerState) other;
        if (showDialog != that.showDialog) {
            return false;
        }
        if (showPermissionRationale != that.showPermissionRationale) {
            return false;
        }
        return permissionDeniedCount == that.permissionDeniedCount;
    }

    public int hashCode() {
        // Uses only the three compared fields, so equal states get equal hashes as equals
        // requires.
        int result = ComponentHelpers.combineHashBoolean(Boolean.hashCode(showDialog) * 31, 31, showPermissionRationale);
        return Integer.hashCode(permissionDeniedCount) + result;
    }

    /**
     * Writes each field name and value in declaration order, and HashCombiner.appendInt adds the
     * count and the closing text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ImagePickerState(showDialog=");
        builder.append(showDialog);
        builder.append(", showPermissionRationale=");
        builder.append(showPermissionRationale);
        builder.append(", permissionDeniedCount=");
        return HashCombiner.appendInt(builder, permissionDeniedCount, ")");
    }
}
