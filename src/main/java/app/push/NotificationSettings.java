/*
 * Mutable holder of notification options tied to a context; only silent has an explicit default
 * (false), and the int fields start at zero.
 */
package app.push;

import android.content.Context;

public final class NotificationSettings {
    public final Context context;
    public int defaults;
    public int flags;
    public int notifyId;
    public boolean silent = false;
    public int style;

    public NotificationSettings(Context context) {
        this.context = context;
    }
}
