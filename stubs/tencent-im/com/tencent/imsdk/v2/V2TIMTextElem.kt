// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** The text of a text message. */
class V2TIMTextElem(var text: String? = null)
