// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

import standin.im.ImCloud

/** Groups as the IM service (standin.im.ImCloud) keeps them. Calls answer at once, on the calling thread. */
class V2TIMGroupManager internal constructor() {

    /** One result per ID, in order; groupInfo is null for a group that does not exist. */
    fun getGroupsInfo(groupIDList: List<String>?, callback: V2TIMValueCallback<List<V2TIMGroupInfoResult>>?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        val results = groupIDList.orEmpty().map { id ->
            V2TIMGroupInfoResult(ImCloud.group(id)?.let { g ->
                V2TIMGroupInfo().apply {
                    groupID = g.groupID; groupName = g.name; faceUrl = g.faceUrl; introduction = g.introduction
                    owner = g.owner; memberCount = ImCloud.members(id).size
                    groupAttributes = HashMap(g.attributes)
                    recvOpt = if (user != null) ImCloud.recvOpt(user, id) else 0
                }
            })
        }
        callback?.onSuccess(results)
    }

    /**
     * The members of [groupID] from position [nextSeq] on (all of them; this stand-in has no pages), with the
     * nickname and avatar of each user's IM profile (empty: profiles are kept by the app's backend).
     */
    fun getGroupMemberList(groupID: String?, filter: Int, nextSeq: Long, callback: V2TIMValueCallback<V2TIMGroupMemberInfoResult>?) {
        val g = groupID?.let { ImCloud.group(it) }
        if (g == null) {
            callback?.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found")
            return
        }
        val members = ImCloud.members(g.groupID).drop(nextSeq.toInt().coerceAtLeast(0))
            .filter { filter == 0 || (filter == 1 && it.role == ImCloud.ROLE_OWNER) || (filter == 4 && it.role == ImCloud.ROLE_MEMBER) }
            .map { V2TIMGroupMemberFullInfo(it.userID, "", "", it.role, it.joinTime) }
        callback?.onSuccess(V2TIMGroupMemberInfoResult(members, 0))
    }
}
