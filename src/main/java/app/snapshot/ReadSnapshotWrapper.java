/*
 * A transparent snapshot that forwards id, invalid set, read-only flag, initialization and writes
 * to a target. The target is the parent, or the current global snapshot when there is none. It
 * keeps its own merged read observer and records the creating thread id, so
 * SnapshotKt.takeNestedSnapshot can reuse it on that same thread. Disposal marks it disposed and,
 * if asked, disposes the parent too.
 */
package app.snapshot;

import app.runtime.ComposeUtils;
import kotlin.jvm.functions.Function1;

public final class ReadSnapshotWrapper extends Snapshot {
    public final Snapshot parent;
    public final long readId;
    public final boolean disposeParent;
    public Function1 readObserver;

    public ReadSnapshotWrapper(Snapshot snapshot, Function1 function1, boolean disposeParent) {
        // Id 0 makes the base constructor skip pinning, so pinnedIndex is -1 and no slot is held.
        super(0, IdSet.EMPTY);
        this.parent = snapshot;
        this.disposeParent = disposeParent;

        Function1 parentReadObserver;
        // The parent's read observer is preferred. A null parent or a null observer falls back to
        // the global snapshot's read observer.
        if (snapshot == null || (parentReadObserver = snapshot.getReadObserver()) == null) {
            parentReadObserver = ((GlobalSnapshot) Snapshots.globalSnapshot.get()).readObserver;
        }
        this.readObserver = Snapshots.mergeObservers(function1, parentReadObserver, false);
        this.readId = ComposeUtils.currentThreadId();
    }

    @Override
    public final void dispose() {
        // No pin is taken for id 0, so unlike the base dispose there is no slot to release.
        this.disposed = true;
        if (this.disposeParent) {
            Snapshot snapshot = this.parent;
            if (snapshot != null) {
                snapshot.dispose();
            }
        }
    }

    @Override
    public final int getId() {
        return getTarget().getId();
    }

    @Override
    public final IdSet getInvalid() {
        return getTarget().getInvalid();
    }

    @Override
    public final Function1 getReadObserver() {
        return this.readObserver;
    }

    @Override
    public final boolean isReadOnly() {
        return getTarget().isReadOnly();
    }

    @Override
    public final Function1 getWriteObserver() {
        return null;
    }

    @Override
    public final void nestedActivated() {
        SnapshotKt.throwUnsupported();
        throw null;
    }

    @Override
    public final void nestedDeactivated() {
        SnapshotKt.throwUnsupported();
        throw null;
    }

    @Override
    public final void notifyObjectsInitialized() {
        getTarget().notifyObjectsInitialized();
    }

    @Override
    public final void recordModified(StateRecordOwner stateRecordOwner) {
        getTarget().recordModified(stateRecordOwner);
    }

    @Override
    public final Snapshot takeNestedReadonly(Function1 function) {
        Function1 function1 = Snapshots.mergeObservers(function, this.readObserver, true);
        // The target's nested read-only snapshot gets no observer. The merged observer sits on the
        // new transparent wrapper, which disposes that nested snapshot along with itself.
        Snapshot snapshot = this.getTarget().takeNestedReadonly(null);
        return Snapshots.createTransparentSnapshot(snapshot, function1, true);
    }

    // the parent snapshot, or the global one when there is no parent
    public final Snapshot getTarget() {
        Snapshot snapshot = this.parent;
        return snapshot == null ? (Snapshot) Snapshots.globalSnapshot.get() : snapshot;
    }
}
