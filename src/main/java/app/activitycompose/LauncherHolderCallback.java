/*
 * Adapts a LauncherHolder to the ActivityLauncher API. launch forwards its input to the holder's
 * current launch handle, which must be set first, and unregister always throws.
 */
package app.activitycompose;

import app.activity.ActivityLauncher;
import app.activity.LaunchHandle;
import kotlin.Unit;

public final class LauncherHolderCallback extends ActivityLauncher {
    public final LauncherHolder holder;

    public LauncherHolderCallback(LauncherHolder holder) {
        this.holder = holder;
    }

    public final void launch(Object activityResultLauncherHolder) {
        LaunchHandle launcher = this.holder.launcher;
        Unit unit;
        if (launcher != null) {
            launcher.launch(activityResultLauncherHolder);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // A null handle leaves unit null, so launching before the handle is assigned fails with
        // IllegalStateException instead of silently doing nothing.
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
    }

    public final void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
