// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** What a push for a message shows: title, description, and the extra data handed to the app on a tap. */
class V2TIMOfflinePushInfo {
    var title: String? = null
    var desc: String? = null
    var ext: ByteArray? = null
}
