/*
 * Disposal callback for a composition effect, where kind chooses the cleanup: kind 0 does nothing,
 * and any other kind clears VoicePlayer.currentName and has the project list view model reload
 * everything.
 */
package app.ui.compose;

import app.compose.runtime.ComposeDisposable;
import app.im.push.VoicePlayer;
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel;

public final class CleanupHandle implements ComposeDisposable {
    public final int kind;

    public CleanupHandle(int i) {
        this.kind = i;
    }

    private final void reset() {
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                return;
            default:
                VoicePlayer.currentName = null;
                ProjectListViewModel.INSTANCE.reloadAll();
                return;
        }
    }
}
