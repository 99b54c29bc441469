// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * A group's profile. The app reads the custom attributes (getGroupAttributes) by reflection.
 * recvOpt is the signed-in user's message receive option: 0 receive and notify, 1 do not receive, 2 receive
 * without notifying.
 */
class V2TIMGroupInfo {
    var groupID: String? = null
    var groupName: String? = null
    var faceUrl: String? = null
    var introduction: String? = null
    var owner: String? = null
    var memberCount: Int = 0
    var groupAttributes: Map<String, String>? = null
    var recvOpt: Int = 0
}
