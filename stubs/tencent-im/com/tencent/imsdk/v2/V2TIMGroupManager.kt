// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Groups are kept in memory in [groups], keyed by group ID. */
class V2TIMGroupManager internal constructor() {
    internal val groups = LinkedHashMap<String, V2TIMGroupInfo>()

    /** Answers at once, on the calling thread: one result per ID, in order. */
    fun getGroupsInfo(groupIDList: List<String>?, callback: V2TIMValueCallback<List<V2TIMGroupInfoResult>>?) {
        val results = synchronized(groups) { groupIDList.orEmpty().map { V2TIMGroupInfoResult(groups[it]) } }
        callback?.onSuccess(results)
    }
}
