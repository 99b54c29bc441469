package com.selvedex.macaron.shared.analytics

/**
 * Mixpanel 埋点事件定义
 */
sealed class MixpanelEvent : MixpanelEventData {

    /**
     * Each event is nested in this sealed class, so an exhaustive `when` over MixpanelEvent stops
     * compiling until a new event gets a branch.
     */
    data class ClickBackGroupChat(val groupId: String) : MixpanelEvent()

    data class ClickCancelProject(val sourcePage: String) : MixpanelEvent()

    data class ClickCategoryItem(val index: Int, val projectId: String) : MixpanelEvent()

    /**
     * Events without properties are data objects: there is one instance of each, and its toString
     * is just the event name.
     */
    data object ClickChatAdd : MixpanelEvent()

    data class ClickChatAddMiniapp(val projectId: String) : MixpanelEvent()

    data class ClickChatBack(val type: String) : MixpanelEvent()

    data class ClickChatFeedback(val projectId: String) : MixpanelEvent()

    data object ClickChatInsufficientStart : MixpanelEvent()

    data object ClickChatInsufficientTopup : MixpanelEvent()

    data object ClickChatListNotificationTurnClose : MixpanelEvent()

    data object ClickChatListNotificationTurnOn : MixpanelEvent()

    data object ClickChatMacaron : MixpanelEvent()

    data object ClickChatMiniappFailedClose : MixpanelEvent()

    data object ClickChatMiniappFailedRetry : MixpanelEvent()

    data class ClickChatProjectCode(val projectId: String, val status: String) : MixpanelEvent()

    data class ClickChatReferenceDelete(val projectId: String) : MixpanelEvent()

    data object ClickChatVoiceLocked : MixpanelEvent()

    data object ClickChatVoiceSwitch : MixpanelEvent()

    data object ClickCloseMiniApp : MixpanelEvent()

    data class ClickCopyShareBtn(val projectId: String) : MixpanelEvent()

}
