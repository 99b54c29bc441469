/*
 * Optionally attaches remote playback info to a media style and returns the same style object
 * either way.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;

import androidx.annotation.NonNull;

public abstract class MediaStyleHelper {
    @SuppressLint({"MissingPermission"})
    public static Notification.MediaStyle setRemotePlayback(Notification.MediaStyle mediaStyle, @NonNull CharSequence charSequence, int i, PendingIntent pendingIntent, Boolean enabled) {
        // Unboxes enabled, so a null flag throws NullPointerException; false leaves the style
        // untouched.
        if (enabled) {
            mediaStyle.setRemotePlaybackInfo(charSequence, i, pendingIntent);
        }
        return mediaStyle;
    }
}
