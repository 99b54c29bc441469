/*
 * Value state carrying a progress fraction, with equality, hash and text based on that number.
 */
package com.selvedex.macaron.ui.components;

public final class ProgressState extends CategoryComponents {

    public final double progress;

    public ProgressState(double progress) {
        this.progress = progress;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressState)) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
        return Double.compare(progress, ((ProgressState) other).progress) == 0;
    }

    public int hashCode() {
        return Double.hashCode(progress);
    }

    public String toString() {
        return "Progress(progress=" + progress + ")";
    }
}
