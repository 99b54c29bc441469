/*
 * Static helpers around the thread's current snapshot. nestedRead runs a block with an extra read
 * observer. On a transparent snapshot owned by this thread it swaps observers temporarily;
 * otherwise it enters a new nested snapshot and disposes it afterwards. takeNestedSnapshot reuses
 * a same-thread transparent snapshot or makes a new one current, and applyWriteObserver undoes
 * either outcome. The file also holds a bounds check and a binary search over a sorted int array.
 */
package app.snapshot;

import app.runtime.ComposeUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class SnapshotKt {
	public static final Object PLACEHOLDER = new Object();

	public static final void checkIndex(int n, int n2) {
		if (n < 0 || n >= n2) {
			throw new IndexOutOfBoundsException("index (" + n + ") is out of bound of [0, " + n2 + ")");
		}
	}

	public static final int findIndex(int n, final int[] array) {
		int i = 0;
		int n2 = array.length - 1;

		while (i <= n2) {
			final int n3 = i + n2 >>> 1;
			final int n4 = array[n3];
			if (n > n4) {
				i = n3 + 1;
			}
			else {
				if (n >= n4) {
					return n3;
				}
				n2 = n3 - 1;
			}
		}
		// On a miss the result is -(insertion point + 1). Searching 5 in [1, 3, 7]: mid 1 sets i
		// to 2, mid 2 sets n2 to 1, and the method returns -3.
		return -(i + 1);
	}

	public static Snapshot current() {
		return (Snapshot) Snapshots.threadSnapshot.get();
	}

	public static Snapshot takeNestedSnapshot(final Snapshot snapshot) {
		if (snapshot instanceof TransparentMutableSnapshot) {
			TransparentMutableSnapshot transparent = (TransparentMutableSnapshot) snapshot;
			// A transparent snapshot is reused only when it was created on this thread; its read
			// observer is cleared before it is returned.
			if (transparent.threadId == ComposeUtils.currentThreadId()) {
				transparent.readObserver = null;
				return snapshot;
			}
		}
		if (snapshot instanceof ReadSnapshotWrapper) {
			final ReadSnapshotWrapper readSnapshot = (ReadSnapshotWrapper)snapshot;
			if (readSnapshot.readId == ComposeUtils.currentThreadId()) {
				readSnapshot.readObserver = null;
				return snapshot;
			}
		}
		// Otherwise a new transparent wrapper with no observer becomes current for this thread.
		final Snapshot h = Snapshots.createTransparentSnapshot(snapshot, null, false);
		h.takeNestedSnapshot();
		return h;
	}

	public static Object nestedRead(final Function0 block, final Function1 function1) {
		if (function1 == null) {
			return block.invoke();
		}
		final Snapshot h = (Snapshot) Snapshots.threadSnapshot.get();
		final boolean b;
		if (h instanceof TransparentMutableSnapshot) {
			final TransparentMutableSnapshot transparent = (TransparentMutableSnapshot) h;
			if (transparent.threadId == ComposeUtils.currentThreadId()) {
				b = true;
			}
			else {
				b = false;
			}
		}
		else {
			b= false;
		}
		if (b) {
			final TransparentMutableSnapshot current = (TransparentMutableSnapshot) h;
			final Function1 r = current.readObserver;
			final Function1 s = current.writeObserver;
			// Both observers are saved and restored in finally, so an exception in block still
			// leaves the shared snapshot's observers as they were.
			try {
				((TransparentMutableSnapshot)h).readObserver = Snapshots.mergeObservers(function1, r, true);
				((TransparentMutableSnapshot)h).writeObserver = s;
				return block.invoke();
			}
			finally {
				current.readObserver = r;
				current.writeObserver = s;
			}
		}
		final Snapshot t;
		if (h == null || h instanceof MutableSnapshot) {
			t = new TransparentMutableSnapshot((MutableSnapshot)h, function1, null, true, false);
		}
		else {
			if (function1 == null) {
				return block.invoke();
			}
			t = h.takeNestedReadonly(function1);
		}
		// The inner finally restores the previous current snapshot before the outer one disposes
		// the temporary snapshot.
		try {
			final Snapshot nestedSnapshot = t.takeNestedSnapshot();
			try {
				return block.invoke();
			}
			finally {
				Snapshot.dispose2(nestedSnapshot);
			}
		}
		finally {
			t.dispose();
		}
	}

	public static void applyWriteObserver(final Snapshot snapshot, final Snapshot snapshot2, final Function1 function1) {
		// If both are the same snapshot, takeNestedSnapshot reused it, so only its read observer
		// is put back. A different one was newly created: the previous snapshot is made current
		// again and the new one is disposed.
		if (snapshot == snapshot2) {
			if (snapshot instanceof TransparentMutableSnapshot) {
				((TransparentMutableSnapshot)snapshot).readObserver = function1;
				return;
			}
			if (snapshot instanceof ReadSnapshotWrapper) {
				((ReadSnapshotWrapper)snapshot).readObserver = function1;
				return;
			}
			throw new IllegalStateException(("Non-transparent snapshot was reused: " + snapshot).toString());
		}
		else {
			snapshot2.getClass();
			Snapshot.dispose2(snapshot);
			snapshot2.dispose();
		}
	}

	public static final void throwUnsupported() {
		throw new UnsupportedOperationException();
	}
}
