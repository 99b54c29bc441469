/*
 * Hooks that build custom notifications from a context and an extras map; NotificationBuildTask
 * calls the main builder and then the summary builder.
 */
package app.push;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

public interface NotificationCustomizer {
    boolean checkNotificationShowInInnerGroup(Map map);

    Notification customNotificationUI(Context context, Map map);

    Notification customSummaryNotification(Context context, Map map);

    boolean showNotificationNow(Context context, Map map);
}
