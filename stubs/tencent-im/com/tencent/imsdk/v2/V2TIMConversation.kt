// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * One conversation: a group conversation has [groupID] ("group_" + groupID is its conversation ID), a one-to-one
 * conversation has [userID] ("c2c_" + userID). [lastMessage] is the newest message, [unreadCount] the messages not
 * yet read.
 */
class V2TIMConversation {
    var conversationID: String = ""
    var type: Int = 0
    var userID: String? = null
    var groupID: String? = null
    var showName: String? = null
    var faceUrl: String? = null
    var unreadCount: Int = 0
    var lastMessage: V2TIMMessage? = null

    companion object {
        const val V2TIM_C2C = 1
        const val V2TIM_GROUP = 2
    }
}
