// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Events of the signed-in user's groups. Each does nothing unless overridden. Called on the main thread. */
abstract class V2TIMGroupListener {
    open fun onMemberEnter(groupID: String?, memberList: List<V2TIMGroupMemberInfo>?) {}
    open fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {}
    open fun onMemberKicked(groupID: String?, opUser: V2TIMGroupMemberInfo?, memberList: List<V2TIMGroupMemberInfo>?) {}
    open fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {}
    open fun onGroupInfoChanged(groupID: String?, changeInfos: List<V2TIMGroupChangeInfo>?) {}
}
