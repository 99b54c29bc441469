// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** One page of getGroupMemberList; nextSeq 0 means it is the last. */
class V2TIMGroupMemberInfoResult(val memberInfoList: List<V2TIMGroupMemberFullInfo>, val nextSeq: Long)
