/*
 * The global mutable snapshot cannot be applied or nested directly. Nested snapshots taken from it
 * go through Snapshots.takeNewGlobalSnapshot, with a SnapshotCreator wrapping the given observers.
 * Its write observer is chosen once at construction from Snapshots.globalWriteObservers, under
 * Snapshots.lock. Disposing it only releases its pinning slot, and notifying initialization
 * advances the global snapshot.
 */
package app.snapshot;

import app.beginner.IndexedFunctionLambda;
import app.runtime.ThreadDispatchTask;
import app.scope.ObserverLambda;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class GlobalSnapshot extends MutableSnapshot {
    public final SnapshotKt apply() {
        throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot");
    }

    public final void nestedActivated() {
        SnapshotKt.throwUnsupported();
        // Never reached, since throwUnsupported always throws.
        throw null;
    }

    public final void nestedDeactivated() {
        SnapshotKt.throwUnsupported();
        throw null;
    }

    public final void dispose() {
        synchronized (Snapshots.lock) {
            int i = this.pinnedIndex;
            // A negative index means the pin is already released, so a second dispose releases
            // nothing.
            if (i >= 0) {
                Snapshots.releasePinning(i);
                this.pinnedIndex = -1;
                Object obj = Unit.INSTANCE;
            }
        }
    }

    private static Function1 defaultFunction() {
        Function1 function1;
        synchronized (Snapshots.lock) {
            Object observers = Snapshots.globalWriteObservers;
            // singleOrNull yields the observer only when the list holds exactly one. With none or
            // several, an IndexedFunctionLambda is built over the whole list.
            function1 = (Function1) CollectionsKt.singleOrNull((List) observers);
            if (function1 == null) {
                function1 = new IndexedFunctionLambda((List) observers, 6);
            }
        }
        return function1;
    }

    public GlobalSnapshot(int i, final IdSet invalid) {
        // No read observer is passed, and the write observer comes from defaultFunction.
        super(i, invalid, (Function1) null, defaultFunction());
    }

    public final MutableSnapshot takeNestedMutableSnapshot(Function1 function11, Function1 function12) {
        final ObserverLambda observerLambda = new ObserverLambda(function11, function12, 1);
        return (MutableSnapshot) (Snapshot) Snapshots.takeNewGlobalSnapshot(new SnapshotCreator(0, observerLambda));
    }

    public final void notifyObjectsInitialized() {
        Snapshots.advanceGlobalSnapshot();
    }

    public final Snapshot takeNestedReadonly(Function1 function1) {
        final ThreadDispatchTask threadDispatchTask = new ThreadDispatchTask(1, function1);
        return (Snapshot) Snapshots.takeNewGlobalSnapshot(new SnapshotCreator(0, threadDispatchTask));
    }
}
