// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Entry point of the SDK. Everything lives in this process. */
class V2TIMManager private constructor() {
    companion object {
        private val groupManager = V2TIMGroupManager()

        @JvmStatic
        fun getGroupManager(): V2TIMGroupManager = groupManager
    }
}
