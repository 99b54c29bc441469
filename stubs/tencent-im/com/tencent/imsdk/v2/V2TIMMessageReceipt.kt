// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** A read receipt of a message (this stand-in sends none). */
class V2TIMMessageReceipt(val msgID: String?, val userID: String?, val timestamp: Long)
