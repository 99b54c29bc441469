/*
 * Base state owner with atomic bit flags. setFlag uses a compare-and-set loop so concurrent
 * setters do not lose each other's bits.
 */
package app.snapshot;

import app.runtime.AtomicInt;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class StateSnapshotContainer implements StateRecordOwner {
	public final AtomicInt flags;

	public StateSnapshotContainer() {
		this.flags = new AtomicInt(0);
	}

	public final boolean hasFlag(final int n) {
		return (n & this.flags.get()) != 0x0;
	}

	public final void setFlag(final int n) {
		do {
			final AtomicInteger flags = this.flags;
			final int current = flags.get();
			// The loop stops early when any requested bit is already set.
			if ((current & n) != 0x0) {
				break;
			}
			if (!flags.compareAndSet(current, current | n)) {
				continue;
			}
			break;
		} while (true);
	}
}
