/*
 * Owner of a chain of state records; by default mergeRecords returns null and does no merge.
 */
package app.snapshot;

public interface StateRecordOwner {
	default StateRecord mergeRecords(final StateRecord stateRecord, final StateRecord stateRecord2, final StateRecord stateRecord3) {
		return null;
	}

	StateRecord getFirstRecord();

	void prependRecord(final StateRecord stateRecord);
}
