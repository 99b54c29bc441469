/*
 * Reports a push operation's outcome: a device id on success, or an error code and message on
 * failure.
 */
package app.push;

public interface PushResultCallback {
    void onSuccess(String deviceId);

    void onFailed(String errorCode, String errorMessage);
}
