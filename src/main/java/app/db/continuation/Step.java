/*
 * Immutable record of one step from fromVersion to toVersion at position index.
 */
package app.db.continuation;

public final class Step {

    public final int index;
    public final int fromVersion;
    public final int toVersion;

    /**
     * Arguments arrive as from, to, index, which differs from the field order.
     */
    public Step(int from, int to, int idx) {
        index = idx;
        fromVersion = from;
        toVersion = to;
    }
}
