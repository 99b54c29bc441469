/*
 * Callbacks for push lifecycle events: arrival, display, opening, removal and receipt without
 * display, each given the context and message fields. Extras arrive as a String or a Map depending
 * on the event.
 */
package app.push;

import app.message.PushMessage;

import android.content.Context;

import java.util.Map;

public interface PushNotificationListener {
    void onMessageArrived(Context context, PushMessage pushMessage);

    void onNotificationOpened(Context context, String title, String body, String extras, int type);

    void onNotificationReceivedWithoutShow(Context context, String title, String body, Map extras, int type, String action, String actionData);

    void onNotificationRemoved(Context context, String title, String body, String extras, int type, String tag);

    void onNotificationShow(Context context, String title, String body, Map extras);
}
