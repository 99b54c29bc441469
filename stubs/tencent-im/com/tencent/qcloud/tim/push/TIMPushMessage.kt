// Stand-in for the Tencent IM SDK push (com.tencent.qcloud.tim.push), which is not served here. Only the members the app calls.
package com.tencent.qcloud.tim.push

/** A received push. title, desc and content have no public getters; the app reads them by reflection. */
class TIMPushMessage(
    private val title: String?,
    private val desc: String?,
    private val content: String?,
    val ext: String?,
    val messageID: String?
) {
    override fun toString(): String = "TIMPushMessage(messageID=$messageID, title=$title, desc=$desc, ext=$ext)"
}
