package com.selvedex.macaron.shared.analytics

/**
 * Both getters switch on the subtype. `key` has no else branch, so a new subtype will not compile
 * until it gets an event name. `properties` falls back to an empty map, so a new subtype with
 * fields sends none of them until it gets its own branch.
 */
sealed class MixpanelEvent : MixpanelEventData {

    // Event name and properties are resolved per subtype here, so the subtypes only carry their data.
    override val key: String
        get() = when (this) {
            // Data objects match by equality and data classes by `is`. Each key string is the
            // exact event name sent, and the names mix spaced and snake_case forms, so edit one
            // only if the recorded name should change too.
            ViewHomePage -> "view home page"
            is ClickGetButton -> "click get button"
            ClickMallEntry -> "click mall entry"
            is ViewFeedbackReminderPopup -> "view feedback reminder popup"
            ClickGoToPlaybook -> "click go to playbook"
            ClickCreateFromFeedbackPopup -> "click create from feedback popup"
            is ClickGiftProjectOpen -> "click gift project open"
            is ViewDailySparkPopup -> "view daily spark popup"
            is ClickDailySpark -> "click daily spark"
            is ClickDailySparkLink -> "click daily spark link"
            is ClickDailySparkPush -> "click daily spark push"
            is ClickDislikeSpark -> "daily_spark_show_failed"
            ViewProjectDetailPage -> "view project detail page"
            ViewFeedbackPage -> "view feedback page"
            ClickFeedbackPageSubmit -> "click feedback page submit"
            ViewFeedbackAlmondPage -> "view feedback almond page"
            ClickFeedbackAlmondPageSubmit -> "click feedback almond page submit"
            is ViewFeedbackPopup -> "view feedback popup"
            is ClickFeedbackPopupSubmit -> "click feedback popup submit"
            is ClickCloseFeedbackPopup -> "click close feedback popup"
            is ClickGroupChatEntry -> "group_chat_v1_entry_enter"
            is ClickDismissGroupChat -> "group_chat_v1_entry_exit"
            is ClickGroupChatBackToBottomArrow -> "click group chat back to bottom arrow"
            ClickGroupChatMoreMenu -> "click group chat more menu"
            ClickGroupChatCopyToFriends -> "click group chat copy to friends"
        }

    /**
     * Property names are the wire names and often differ from the field names. Events that carry
     * no data fall through to the empty map.
     */
    override val properties: Map<String, Any?>
        get() = when (this) {
            is ClickGetButton -> mapOf(
                "project_id" to projectId,
                "sort_pos" to index,
                "trigger_point" to sourcePage,
            )
            is ViewFeedbackReminderPopup -> mapOf(
                "is_content_pass_popup" to isContentPassPopup.toString(),
            )
            is ClickGiftProjectOpen -> mapOf("project_id" to projectId)
            is ViewDailySparkPopup -> mapOf(
                "project_id" to projectId,
                "daily_spark_id" to dailySparkId,
            )
            is ClickDailySpark -> mapOf(
                "project_id" to projectId,
                "source_page" to sourcePage,
            )
            is ClickDailySparkLink -> mapOf(
                "daily_spark_link_url" to dailySparkLinkUrl,
            )
            is ClickDailySparkPush -> mapOf("project_id" to projectId)
            is ClickDislikeSpark -> mapOf(
                "daily_spark_type" to dailySparkType,
                "click_dislike_spark_pos" to clickDislikeSparkPos,
            )
            is ViewFeedbackPopup -> mapOf(
                "trigger_point" to triggerPoint,
            )
            is ClickFeedbackPopupSubmit -> mapOf(
                "trigger_point" to triggerPoint,
            )
            is ClickCloseFeedbackPopup -> mapOf(
                "trigger_point" to triggerPoint,
                "click_close_feedback_popup_type" to clickCloseFeedbackPopupType,
            )
            is ClickGroupChatEntry -> mapOf(
                "unread_count" to unreadCount,
                "group_id" to groupId,
            )
            is ClickDismissGroupChat -> mapOf(
                "group_id" to groupId,
            )
            is ClickGroupChatBackToBottomArrow -> mapOf("unread_count" to unreadCount)
            else -> emptyMap()
        }

    // region HomePage
    data object ViewHomePage : MixpanelEvent()
    /**
     * `index` goes out as "sort_pos" and `sourcePage` as "trigger_point". `index` stays an Int,
     * unlike the string values elsewhere.
     */
    data class ClickGetButton(
        val projectId: String,
        val index: Int,
        val sourcePage: String,
    ) : MixpanelEvent()
    data object ClickMallEntry : MixpanelEvent()
    /**
     * The flag is sent as the text "true" or "false" rather than as a Boolean.
     */
    data class ViewFeedbackReminderPopup(
        val isContentPassPopup: Boolean,
    ) : MixpanelEvent()
    data object ClickGoToPlaybook : MixpanelEvent()
    data object ClickCreateFromFeedbackPopup : MixpanelEvent()
    data class ClickGiftProjectOpen(val projectId: String) : MixpanelEvent()
    data class ViewDailySparkPopup(
        val projectId: String,
        val dailySparkId: String,
    ) : MixpanelEvent()
    data class ClickDailySpark(
        val projectId: String,
        val sourcePage: String,
    ) : MixpanelEvent()
    data class ClickDailySparkLink(
        val dailySparkLinkUrl: String,
    ) : MixpanelEvent()
    data class ClickDailySparkPush(
        val projectId: String,
    ) : MixpanelEvent()
    // endregion

    // region DailySpark
    data class ClickDislikeSpark(
        val dailySparkType: String,
        val clickDislikeSparkPos: String,
    ) : MixpanelEvent()
    // endregion

    // region ProjectDetailPage
    data object ViewProjectDetailPage : MixpanelEvent()
    // endregion

    // region Feedback
    data object ViewFeedbackPage : MixpanelEvent()
    data object ClickFeedbackPageSubmit : MixpanelEvent()
    data object ViewFeedbackAlmondPage : MixpanelEvent()
    data object ClickFeedbackAlmondPageSubmit : MixpanelEvent()
    data class ViewFeedbackPopup(
        val triggerPoint: String,
    ) : MixpanelEvent()
    data class ClickFeedbackPopupSubmit(
        val triggerPoint: String,
    ) : MixpanelEvent()
    data class ClickCloseFeedbackPopup(
        val triggerPoint: String,
        val clickCloseFeedbackPopupType: String,
    ) : MixpanelEvent()
    // endregion

    // region Group Chat
    data class ClickGroupChatEntry(
        val unreadCount: String,
        val groupId: String,
    ) : MixpanelEvent()
    data class ClickDismissGroupChat(
        val groupId: String,
    ) : MixpanelEvent()
    /**
     * `unreadCount` is a String here and in `ClickGroupChatEntry`, so callers format the count
     * themselves, for example "3".
     */
    data class ClickGroupChatBackToBottomArrow(val unreadCount: String) : MixpanelEvent()
    data object ClickGroupChatMoreMenu : MixpanelEvent()
    data object ClickGroupChatCopyToFriends : MixpanelEvent()
    // endregion
}
