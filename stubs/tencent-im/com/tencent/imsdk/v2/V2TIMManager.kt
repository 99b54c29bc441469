// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

import android.content.Context
import android.os.Handler
import android.os.Looper
import standin.im.ImCloud

/**
 * Entry point of the SDK. The IM service is standin.im.ImCloud in this process: initSDK records the app ID and
 * config, login checks the user signature's form and connects the user to the service, whose messages,
 * conversation changes, pushes and group events then reach the listeners on the main thread. Calls answer at once, on the
 * calling thread.
 */
class V2TIMManager private constructor() {
    @Volatile private var sdkAppID: Int = 0
    @Volatile private var config: V2TIMSDKConfig? = null
    @Volatile private var currentUser: String? = null

    /** The signed-in user ID, or null (Kotlin callers read it as a property, Java and others call getLoginUser). */
    val loginUser: String?
        @JvmName("loginUserValue") get() = currentUser

    /** Records the app ID and config; fails for an app ID of 0 or less, as the SDK does. */
    fun initSDK(context: Context?, sdkAppID: Int, config: V2TIMSDKConfig?): Boolean {
        if (context == null || sdkAppID <= 0) return false
        this.sdkAppID = sdkAppID
        this.config = config
        config?.logListener?.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, "initSDK: sdkAppID=$sdkAppID")
        return true
    }

    /** Signs [userID] in. Fails before initSDK has succeeded or with an empty user ID or signature. */
    fun login(userID: String?, userSig: String?, callback: V2TIMCallback?) {
        when {
            sdkAppID <= 0 -> callback?.onError(ERR_SDK_NOT_INITIALIZED, "sdk not init")
            userID.isNullOrEmpty() || userSig.isNullOrEmpty() -> callback?.onError(ERR_INVALID_PARAMETERS, "invalid userID or userSig")
            else -> {
                currentUser = userID
                ImCloud.addClient(client)
                config?.logListener?.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, "login: userID=$userID")
                callback?.onSuccess()
            }
        }
    }

    /** Signs the current user out. */
    fun logout(callback: V2TIMCallback?) {
        currentUser = null
        ImCloud.removeClient(client)
        callback?.onSuccess()
    }

    /** The signed-in user ID, or null. */
    fun getLoginUser(): String? = currentUser

    private val groupListeners = java.util.concurrent.CopyOnWriteArrayList<V2TIMGroupListener>()

    fun addGroupListener(listener: V2TIMGroupListener?) {
        if (listener != null && listener !in groupListeners) groupListeners += listener
    }

    private fun toGroupListeners(event: (V2TIMGroupListener) -> Unit) {
        main.post { groupListeners.forEach(event) }
    }

    /** The signed-in user's end of the IM service: hands its events to the SDK's listeners on the main thread. */
    private val client = object : ImCloud.Client {
        override val userID: String? get() = currentUser

        override fun onNewMessage(message: ImCloud.Message) {
            main.post { messageManager.deliver(toV2TIMMessage(message, currentUser)) }
        }

        override fun onConversationChanged(groupID: String) {
            val user = currentUser ?: return
            main.post { conversationManager.deliverChange(user, groupID) }
        }

        override fun onPush(message: ImCloud.Message) {
            main.post { com.tencent.qcloud.tim.push.TIMPushManager.getInstance().deliver(message) }
        }

        override fun onMemberEnter(groupID: String, userIDs: List<String>) =
            toGroupListeners { it.onMemberEnter(groupID, userIDs.map(::V2TIMGroupMemberInfo)) }

        override fun onMemberLeave(groupID: String, userID: String) =
            toGroupListeners { it.onMemberLeave(groupID, V2TIMGroupMemberInfo(userID)) }

        override fun onGroupDismissed(groupID: String, owner: String) =
            toGroupListeners { it.onGroupDismissed(groupID, V2TIMGroupMemberInfo(owner)) }

        override fun onGroupInfoChanged(groupID: String, name: String?, faceUrl: String?, introduction: String?) {
            val changes = listOfNotNull(
                name?.let { V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, it) },
                introduction?.let { V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, it) },
                faceUrl?.let { V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, it) })
            toGroupListeners { it.onGroupInfoChanged(groupID, changes) }
        }
    }

    companion object {
        const val ERR_INVALID_PARAMETERS = 6017
        const val ERR_SDK_NOT_INITIALIZED = 6013
        const val ERR_USER_NOT_LOGGED_IN = 6014
        const val ERR_GROUP_NOT_FOUND = 10010
        const val ERR_NOT_GROUP_MEMBER = 10007

        internal val main = Handler(Looper.getMainLooper())

        private val instance = V2TIMManager()
        private val groupManager = V2TIMGroupManager()
        private val conversationManager = V2TIMConversationManager()
        private val messageManager = V2TIMMessageManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance

        @JvmStatic
        fun getGroupManager(): V2TIMGroupManager = groupManager

        @JvmStatic
        fun getConversationManager(): V2TIMConversationManager = conversationManager

        @JvmStatic
        fun getMessageManager(): V2TIMMessageManager = messageManager

        /** The SDK's message object for a stored message, as seen by [viewer]. */
        internal fun toV2TIMMessage(m: ImCloud.Message, viewer: String?): V2TIMMessage = V2TIMMessage().apply {
            msgID = m.msgID
            groupID = m.groupID
            seq = m.seq
            sender = m.sender
            timestamp = m.timestamp
            isSelf = m.sender == viewer
            m.data?.let { customElem = V2TIMCustomElem(it) }
            m.text?.let { textElem = V2TIMTextElem(it) }
            if (m.pushTitle != null || m.pushDesc != null || m.pushExt != null) {
                offlinePushInfo = V2TIMOfflinePushInfo().also { p ->
                    p.title = m.pushTitle; p.desc = m.pushDesc; p.ext = m.pushExt?.toByteArray()
                }
            }
        }
    }
}
