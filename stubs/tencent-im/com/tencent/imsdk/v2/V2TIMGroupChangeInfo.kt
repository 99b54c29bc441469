// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** One changed field of a group's profile: its [type] (name, introduction, face URL) and new [value]. */
class V2TIMGroupChangeInfo(val type: Int, val value: String?) {
    companion object {
        const val V2TIM_GROUP_INFO_CHANGE_TYPE_NAME = 1
        const val V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION = 2
        const val V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL = 4
    }
}
