// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** The payload of a custom message. */
class V2TIMCustomElem(var data: ByteArray? = null)
