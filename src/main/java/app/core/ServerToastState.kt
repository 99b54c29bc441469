package app.core

/** Whether a server notification modal waits to be shown (ServerNotificationManager.serverToastState). */
enum class ServerToastState {
    Idle,
    NeedServerToast,
    NotNeedServerToast
}
