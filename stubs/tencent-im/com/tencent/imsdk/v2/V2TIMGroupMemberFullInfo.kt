// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** One member of a group: user ID, profile, role (200 member, 300 admin, 400 owner), join time in seconds. */
class V2TIMGroupMemberFullInfo(
    val userID: String,
    val nickName: String,
    val faceUrl: String,
    val role: Int,
    val joinTime: Long
)
