/*
 * A MutableState that also reports a MutationPolicy.
 */
package app.snapshot;

import app.runtime.MutableState;
import app.runtime.MutationPolicy;

public interface SnapshotMutableState extends MutableState {
    MutationPolicy getPolicy();
}
