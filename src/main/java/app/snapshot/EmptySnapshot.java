/*
 * Stateless SnapshotKt subclass exposed through a shared INSTANCE.
 */
package app.snapshot;

public final class EmptySnapshot extends SnapshotKt {
	public static final EmptySnapshot INSTANCE = new EmptySnapshot();
}
