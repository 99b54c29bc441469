/*
 * Callback that reports a push message's arrival by message id and integer type.
 */
package app.push;

import android.content.Context;

public interface PushArriveReporter {
    void reportPushArrive(Context context, String messageId, int type);
}
