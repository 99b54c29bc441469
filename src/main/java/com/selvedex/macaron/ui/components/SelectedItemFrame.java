/*
 * Immutable rectangle holding x, y, width and height as floats, with value-based equals, hashCode
 * and toString.
 */
package com.selvedex.macaron.ui.components;

public final class SelectedItemFrame {

    public final float x;

    public final float y;

    public final float width;

    public final float height;

    @Override
    public final String toString() {
        return "SelectedItemFrame(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ")";
    }

    @Override
    public final int hashCode() {
        // x's hash is multiplied by 31, y and width are folded in through
        // ComponentHelpers.hashFloat with factor 31, and height's hash is added last without any
        // multiplier.
        int hash = Float.hashCode(this.x) * 31;
        int hashWithY = ComponentHelpers.hashFloat(this.y, hash, 31);
        int hashWithWidth = ComponentHelpers.hashFloat(this.width, hashWithY, 31);
        return Float.hashCode(this.height) + hashWithWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectedItemFrame)) {
            return false;
        }
        SelectedItemFrame other = (SelectedItemFrame) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which agrees
        // with Float.hashCode, so equal frames always hash alike.
        return Float.compare(this.x, other.x) == 0 && Float.compare(this.y, other.y) == 0 && Float.compare(this.width, other.width) == 0 && Float.compare(this.height, other.height) == 0;
    }

    public SelectedItemFrame(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
