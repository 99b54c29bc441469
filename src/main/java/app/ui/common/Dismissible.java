package app.ui.common;

/**
 * Only a query; implementing it dismisses nothing.
 */
public interface Dismissible {
    /**
     * Tells whether this can be dismissed.
     *
     * @return true if it can be dismissed, false if not.
     */
    boolean isDismissible();
}
