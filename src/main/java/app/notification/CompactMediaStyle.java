/*
 * Installs a platform Notification.MediaStyle, filled with compactViewIndices, on the builder held
 * by the accessor, and supplies no custom content views. On API 34 and newer the style first goes
 * through MediaStyleHelper.setRemotePlayback with enabled false, which hands it back unchanged.
 * Older versions skip that step, and both paths end the same way.
 */
package app.notification;

import android.app.Notification;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.J_2;
import androidx.core.app.M_2;
import androidx.core.app.m;

public final class CompactMediaStyle extends J_2 {
    public int[] compactViewIndices;

    @Override
    public final void apply(m accessor) {
        if (Build.VERSION.SDK_INT >= 34) {
            Notification.MediaStyle mediaStyle = MediaStyleHelper.setRemotePlayback(MediaStyleApi.createMediaStyle(), null, 0, null, false);
            mediaStyle = MediaStyleApi.fillInMediaStyle(mediaStyle, compactViewIndices, null);
            // The accessor must be an M_2, or this cast throws ClassCastException.
            Notification.Builder builder = ((M_2) accessor).b;
            MediaStyleApi.setMediaStyle(builder, mediaStyle);
            return;
        }
        Notification.MediaStyle mediaStyle = MediaStyleApi.createMediaStyle();
        mediaStyle = MediaStyleApi.fillInMediaStyle(mediaStyle, compactViewIndices, null);
        Notification.Builder builder = ((M_2) accessor).b;
        MediaStyleApi.setMediaStyle(builder, mediaStyle);
    }
    @Override
    public final RemoteViews makeBigContentView(m accessor) {
        return null;
    }

    @Override
    public final RemoteViews makeContentView(m accessor) {
        return null;
    }
}
