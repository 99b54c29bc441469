/*
 * A version of a state value, stamped with the current snapshot id and chained through next.
 */
package app.snapshot;

public abstract class StateRecord {
	public int snapshotId;
	public StateRecord next;


	public abstract void assign(final StateRecord p0);

	public abstract StateRecord create();

	public StateRecord() {
		this.snapshotId = Snapshots.currentSnapshot().getId();
	}
}
