package com.alibaba.sdk.android.push

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for the Alibaba Cloud push SDK's AndroidPopupActivity (a vendor push SDK that the registry does not
 * serve). The real class is the activity a vendor-channel notification opens; the SDK parses the opening intent
 * and reports it through these callbacks. No push SDK runs in this build, so nothing here parses push data:
 * it is a plain Activity and the callbacks are only the hooks a subclass overrides.
 */
abstract class AndroidPopupActivity : Activity() {
    /** A push notification was opened, with its title, summary and extra key/values. */
    protected abstract fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>)

    /** The opening intent carried push data that could not be parsed. */
    protected open fun onParseFailed(intent: Intent) {}

    /** The opening intent carried no push data. */
    protected open fun onNotPushData(intent: Intent) {}
}
