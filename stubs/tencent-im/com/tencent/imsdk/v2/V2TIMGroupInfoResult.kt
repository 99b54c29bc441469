// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** One entry of a getGroupsInfo answer; groupInfo is null for a group that is not known. */
class V2TIMGroupInfoResult(val groupInfo: V2TIMGroupInfo?)
