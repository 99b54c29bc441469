/*
 * Builds a pushed message's custom notification and, when needed, its summary notification, then
 * hands both to a MessageStore. run does both builds through the NotificationCustomizer on
 * whatever thread executes it. Delivery goes either through a BackgroundTask posted to the Handler
 * or straight to onNotificationsReady. All inputs are fixed at construction.
 */
package app.push;

import app.cordova.fs.BackgroundTask;
import app.database.tasks.MessageStore;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Map;

public final class NotificationBuildTask implements Runnable {
    /**
     * Typed as Object, but the constructor only ever fills it from a NotificationCustomizer
     * parameter, so the cast in run holds.
     */
    public final Object customizer;
    public final Context context;
    public final Map extras;
    public final String title;
    public final boolean hasSummary;
    public final Handler handler;
    public final MessageStore callback;

    public NotificationBuildTask(NotificationCustomizer notificationCustomizer, Context context, Map extras, String title, boolean hasSummary, Handler handler, MessageStore messageStore) {
        this.customizer = notificationCustomizer;
        this.context = context;
        this.extras = extras;
        this.title = title;
        this.hasSummary = hasSummary;
        this.handler = handler;
        this.callback = messageStore;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NotificationCustomizer notificationCustomizer = (NotificationCustomizer) this.customizer;
        Context context = this.context;
        Map map = this.extras;
        Notification customNotification = notificationCustomizer.customNotificationUI(context, map);
        // The summary is null only when the title is null or empty and hasSummary is false; for
        // example, title "" with hasSummary true still builds one.
        Notification summaryNotification = (TextUtils.isEmpty(this.title) && !this.hasSummary) ? null : notificationCustomizer.customSummaryNotification(context, map);
        Handler handler = this.handler;
        // Deliver on the handler's thread when one is given, otherwise directly
        if (handler != null) {
            // The posted task gets this task and both built notifications, including a null
            // summary.
            handler.post(new BackgroundTask(this, customNotification, summaryNotification));
        } else {
            this.callback.onNotificationsReady(customNotification, summaryNotification);
        }
    }
}
