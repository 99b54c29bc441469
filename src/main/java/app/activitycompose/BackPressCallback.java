/*
 * Bridges back presses to a state holder: each back press reads the current function from the
 * MutableState and invokes it, so the latest stored lambda runs.
 */
package app.activitycompose;

import app.backpress.BackPressedCallback;
import app.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class BackPressCallback extends BackPressedCallback {
    public final MutableState onBackPressed;

    public BackPressCallback(MutableState mutableState, boolean z) {
        super(z);
        this.onBackPressed = mutableState;
    }

    public final void handleOnBackPressed() {
        ((Function0) this.onBackPressed.getValue()).invoke();
    }
}
