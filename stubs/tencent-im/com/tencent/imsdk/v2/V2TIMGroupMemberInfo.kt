// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** The member a group event names: its user ID. */
class V2TIMGroupMemberInfo(val userID: String?)
