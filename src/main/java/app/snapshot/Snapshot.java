/*
 * Base of every snapshot. It holds an id, the set of invalid ids and a pinning slot taken at
 * construction for the lowest id it still depends on. dispose and releasePinned free that slot at
 * most once. closeAndRelease also drops the id from the open set, under Snapshots.lock.
 * takeNestedSnapshot makes a snapshot current for the thread and returns the previous one;
 * dispose2 puts a snapshot back as current.
 */
package app.snapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class Snapshot {
    /**
     * Restores the snapshot returned by takeNestedSnapshot. Pairing the two in try/finally keeps
     * the thread's current snapshot from being left changed.
     */
    public static void dispose2(final Snapshot snapshot) {
        Snapshots.threadSnapshot.set(snapshot);
    }

    public final void closeAndRelease() {
        synchronized (Snapshots.lock){
            // Both steps run under one lock, so the open set and the pinning table change
            // together.
            this.closeLocked();
            this.releasePinned();
            final Object object = Unit.INSTANCE;
        }
    }

    public void closeLocked() {
        Snapshots.openSnapshots = Snapshots.openSnapshots.clear(this.getId());
    }

    public void dispose() {
        this.disposed = true;
        synchronized (Snapshots.lock){
            final int pinnedIndex = this.pinnedIndex;
            if (pinnedIndex >= 0) {
                Snapshots.releasePinning(pinnedIndex);
                this.pinnedIndex = -1;
                final Object object = Unit.INSTANCE;
            }
        }
    }

    public int getId() {
        return this.id;
    }

    public IdSet getInvalid() {
        return this.invalid;
    }

    public abstract Function1 getReadObserver();

    public abstract boolean isReadOnly();

    public int getWriteCount() {
        return 0;
    }

    public abstract Function1 getWriteObserver();

    public abstract void nestedActivated();

    public abstract void nestedDeactivated();

    public abstract void notifyObjectsInitialized();

    public abstract void recordModified(final StateRecordOwner p0);

    /**
     * The caller must later pass the returned snapshot to dispose2 to restore the thread's
     * previous current snapshot.
     */
    public final Snapshot takeNestedSnapshot() {
        final Snapshot val = (Snapshot) Snapshots.threadSnapshot.get();
        Snapshots.threadSnapshot.set(this);
        return val;
    }

    public void releasePinned() {
        if (this.pinnedIndex >= 0) {
            Snapshots.releasePinning(this.pinnedIndex);
            this.pinnedIndex = -1;
        }
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setInvalid(final IdSet invalid) {
        this.invalid = invalid;
    }

    /**
     * The base keeps no write count: getWriteCount reports 0 and any update throws.
     */
    public void setWriteCount(final int n) {
        throw new IllegalStateException("Updating write count is not supported for this snapshot");
    }

    public abstract Snapshot takeNestedReadonly(final Function1 p0);

    public boolean disposed;
    public IdSet invalid;
    public int id;
    public int pinnedIndex;

    public Snapshot(final int id, final IdSet invalid) {
        this.invalid = invalid;
        this.id = id;
        int pinnedSnapshot;
        // Id 0 takes no pin and leaves pinnedIndex at -1.
        if (id != 0) {
            final IdSet e = this.getInvalid();
            final SnapshotToken token = Snapshots.token;
            final int c = e.lowerBound;
            final int[] b = e.belowBound;
            // pin the lowest invalid id, or this snapshot's id when none is set
            int lowest;
            if (b != null) {
                lowest = b[0];
            }
            else {
                final long d = e.lowerSet;
                if (d != 0L) {
                    // Example: lowerBound 100 with bit 3 of lowerSet set gives 103. With only bit
                    // 0 of upperSet set, the result is 100 + 64 + 0 = 164.
                    lowest = c + Long.numberOfTrailingZeros(d);
                }
                else {
                    final long d2 = e.upperSet;
                    if (d2 != 0L) {
                        lowest = c + 64 + Long.numberOfTrailingZeros(d2);
                    }
                    else {
                        lowest = id;
                    }
                }
            }
            synchronized (Snapshots.lock){
                pinnedSnapshot = Snapshots.pinningTable.add(lowest);
            }
        }
        else {
            pinnedSnapshot = -1;
        }
        this.pinnedIndex = pinnedSnapshot;
    }
}
