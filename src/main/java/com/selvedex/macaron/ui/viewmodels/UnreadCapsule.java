/*
 * Wraps an unread count as an UnreadButtonState value. Two capsules are equal exactly when their
 * counts match, and hashCode and toString come from the count alone, so new UnreadCapsule(3)
 * prints Capsule(unreadCount=3).
 */
package com.selvedex.macaron.ui.viewmodels;


public final class UnreadCapsule extends UnreadButtonState {
    public final int unreadCount;

    public UnreadCapsule(int i) {
        this.unreadCount = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof admits only other capsules, and equals stays symmetric
        // with other UnreadButtonState types.
        if (!(obj instanceof UnreadCapsule)) {
            return false;
        }
        return this.unreadCount == ((UnreadCapsule) obj).unreadCount;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.unreadCount);
    }

    @Override
    public final String toString() {
        return "Capsule(unreadCount=" + this.unreadCount + ")";
    }
}
