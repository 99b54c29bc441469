// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * What getHistoryMessageList loads: up to [count] messages of group [groupID] older than [lastMsgSeq]
 * (0: from the newest), or older than [lastMsg].
 */
class V2TIMMessageListGetOption {
    var getType: Int = V2TIM_GET_CLOUD_OLDER_MSG
    var groupID: String? = null
    var userID: String? = null
    var count: Int = 20
    var lastMsgSeq: Long = 0
    var lastMsg: V2TIMMessage? = null

    companion object {
        const val V2TIM_GET_CLOUD_OLDER_MSG = 1
        const val V2TIM_GET_CLOUD_NEWER_MSG = 2
        const val V2TIM_GET_LOCAL_OLDER_MSG = 3
        const val V2TIM_GET_LOCAL_NEWER_MSG = 4
    }
}
