/*
 * A read-only snapshot that counts nested activations, starting at one for itself. It closes and
 * releases its slot when the count falls back to zero. Writes are rejected. Nested read-only
 * snapshots share its id and invalid set, merge their read observers with this one's, and register
 * with it through their constructor.
 */
package app.snapshot;

import kotlin.jvm.functions.Function1;

public final class MutableSnapshotImpl extends Snapshot {
    public final Function1 readObserver;
    public int nestedCount;

    public final void dispose() {
        // The disposed guard keeps a second dispose from lowering the count again.
        if (!this.disposed) {
            this.nestedDeactivated();
            super.dispose();
        }
    }

    public final Function1 getReadObserver() {
        return this.readObserver;
    }

    public final boolean isReadOnly() {
        return true;
    }

    public final Function1 getWriteObserver() {
        return null;
    }

    public final void nestedActivated() {
        ++this.nestedCount;
    }

    public final void nestedDeactivated() {
        // Example: the count starts at 1, and one nested activation makes it 2. That child's
        // deactivation gives 1, and this snapshot's own dispose gives 0, which closes and releases
        // it.
        int i = --this.nestedCount;
        if (i == 0) {
            this.closeAndRelease();
        }
    }

    public final void notifyObjectsInitialized() {
    }

    public final void recordModified(final StateRecordOwner stateRecordOwner) {
        final SnapshotToken token = Snapshots.token;
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    public MutableSnapshotImpl(int i, IdSet i2, Function1 function1) {
        super(i, i2);
        this.readObserver = function1;
        this.nestedCount = 1;
    }

    public final Snapshot takeNestedReadonly(Function1 function) {
        Snapshots.validateOpen(this);
        return new ReadOnlySnapshot(
                this.id,
                this.invalid,
                Snapshots.mergeObservers(
                        function,
                        this.readObserver,
                        true
                ),
                this
        );
    }
}
