/*
 * Back-press callback that swallows the back gesture while it is enabled: instead of navigating,
 * handleOnBackPressed only writes a debug log line.
 */
package app.auth.locals;

import android.util.Log;

import androidx.activity.OnBackPressedCallback;

public final class BackDisabledCallback extends OnBackPressedCallback {
    public BackDisabledCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        Log.d("WebBrowserViewActivity", "Back navigation disabled - OnBackPressedCallback intercepted");
    }
}
