/*
 * A SyncResult declaring no fields of its own, shared through DEFAULT.
 */
package app.conversation;

public final class EmptySyncResult extends SyncResult {
    public static final EmptySyncResult DEFAULT = new EmptySyncResult();
}
