/*
 * A read-only child snapshot tied to a parent. Constructing it raises the parent's nested count
 * and disposing it lowers the count, so the parent stays open while children live. Writes throw,
 * and activating nesting on it is unsupported.
 */
package app.snapshot;

import kotlin.jvm.functions.Function1;

public final class ReadOnlySnapshot extends Snapshot {
    public final Snapshot parent;
    public final Function1 readObserver;


    public final void nestedActivated() {
        SnapshotKt.throwUnsupported();
        throw null;
    }

    public final void nestedDeactivated() {
        SnapshotKt.throwUnsupported();
        throw null;
    }

    public final void dispose() {
        if (!this.disposed) {
            // When the id equals the parent's, the parent holds that open id. Only a snapshot with
            // its own id closes and releases it here.
            if (this.id != this.parent.getId()) {
                closeAndRelease();
            }
            this.parent.nestedDeactivated();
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

    public final void notifyObjectsInitialized() {
    }

    public final void recordModified(final StateRecordOwner stateRecordOwner) {
        final SnapshotToken token = Snapshots.token;
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    public ReadOnlySnapshot(int i, IdSet i2, Function1 function1, Snapshot snapshot) {
        super(i, i2);
        this.readObserver = function1;
        this.parent = snapshot;
        snapshot.nestedActivated();
    }

    public final Snapshot takeNestedReadonly(Function1 function) {
        Function1 merged = Snapshots.mergeObservers(
                function,
                this.readObserver,
                true
        );
        // The new snapshot hangs off this one's parent rather than off this one, so it counts
        // against the parent's nested total.
        return new ReadOnlySnapshot(this.id, this.invalid, merged, this.parent);
    }
}
