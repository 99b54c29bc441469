// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Receives the SDK's log entries; does nothing unless overridden. */
abstract class V2TIMLogListener {
    open fun onLog(logLevel: Int, logContent: String?) {}
}
