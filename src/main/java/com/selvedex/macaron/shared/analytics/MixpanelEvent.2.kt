package com.selvedex.macaron.shared.analytics

/**
 * Analytics events. Each event maps to the analytics name returned by [eventName].
 * Objects carry no payload; classes carry event-specific data.
 */
sealed class MixpanelEvent: MixpanelEventData {
    /**
     * Events with no payload are singletons. As `data object`s, their equality and toString are
     * the plain type name, so the bare-name branches in eventName match them by equality.
     */
    data object AutoSendWhenBackFromPlaybook : MixpanelEvent()

    data object BackGroupInfo : MixpanelEvent()

    data object BanPage : MixpanelEvent()

    data object ClickAlmondEntry : MixpanelEvent()

    data object ClickAppUpdateAgreeBtn : MixpanelEvent()

    data object ClickAppUpdateCloseBtn : MixpanelEvent()

    data object ClickAtButton : MixpanelEvent()

    /**
     * This `when` is an expression over the sealed hierarchy with no else branch, so the compiler
     * requires a branch for every subclass. A new event with no mapping here fails to build
     * instead of being sent under some default name. Bare names compare against the singleton
     * objects, while classes need `is` because each instance carries its own data.
     */
    override val eventName: String
        get() = when (this) {
            // -----------------------------------------------------------------
            // Core
            // -----------------------------------------------------------------
            is PageView -> "page_view"
            is Screenshot -> "screenshot"
            is MiniAppPageView -> "mini_app_page_view"
            is ImAppConfig -> "im_app_config"

            // The section headings and their numbering are only for reading. The name returned for
            // an event is the string on its branch, nothing else.
            ClickAppUpdateAgreeBtn -> "click_app_update_agree_btn"
            ClickAppUpdateCloseBtn -> "click_app_update_close_btn"

            // -----------------------------------------------------------------
            // 01 Launch and Identity (cold start)
            // -----------------------------------------------------------------
            is PushFuctionData -> "push_fuction_data"

            // 0-1 Welcome / Sign in / Sign up
            EnterSignUpPage -> "enter_sign_up_page"
            is SignUpSuccessful -> "sign_up_successful"
            is SignInSuccessful -> "sign_in_successful"
            // This branch names the type without `is`, so it only compiles while the type stays an
            // object. Making it a class with fields means switching the branch to `is
            // RegisterGuest`, and likewise for every other bare-name branch.
            RegisterGuest -> "register_guest"
            is BindInvitationCode -> "bind_invitation_code"
            is SendEmailCode -> "send_email_code"
            is EmailVerification -> "email_verification"
            is EnterForgetPasswordPage -> "enter_forget_password_page"
            is ComfirmForgetPassword -> "comfirm_forget_password"

            // 0-2 Onboarding
            is CheckGetUserSelf -> "check_get_user_self"
            GuideClickStartBtn -> "guide_click_start_btn"
            is GuideStepChoose -> "guide_step_choose"
            is ClickHiMacaronBtn -> "click_hi_macaron_btn"
            is ClickGiftProjectOpen -> "click_gift_project_open"
            ClickViewAllToHomePage -> "click_view_all_to_home_page"
            // The returned strings are the exact names the analytics side receives, and they are
            // kept as written, including spellings such as "fisrt" that follow the type name
            // rather than ordinary English. Changing a string, even by one letter, produces a
            // different event name, so data recorded afterwards no longer lines up with data
            // recorded before.
            LeadToPlaybookWhenFisrtCreateWait -> "lead_to_playbook_when_fisrt_create_wait"
            ClickGoToPlaybook -> "click_go_to_playbook"
            is SubmitGuideSteps -> "submit_guide_steps"
            is GetGuideStepsData -> "get_guide_steps_data"

            // -----------------------------------------------------------------
            // 02 Home
            // -----------------------------------------------------------------
            // 2-1 Home main
            ClickSettingsEntry -> "click_settings_entry"
            is ClickSubscriptionEntry -> "click_subscription_entry"
            ClickAlmondEntry -> "click_almond_entry"
            ClickPlaybookHeroBanner -> "click_playbook_hero_banner"
            ShowFeatureNewModal -> "show_feature_new_modal"
            ClickNotificationModalClose -> "click_notification_modal_close"

            // 2-2 Home list
            ClickPlusMenuNewChat -> "click_plus_menu_new_chat"
            ClickPlusMenuJoinWithCode -> "click_plus_menu_join_with_code"
            ClickGroupCodeSubmit -> "click_group_code_submit"
            GroupCodeResult -> "group_code_result"
            is ClickJoinGroupChat -> "click_join_group_chat"
            is ClickGroupChatEntry -> "click_group_chat_entry"
            ClickHomeTabChat -> "click_home_tab_chat"
            ClickHomeTabPlaybook -> "click_home_tab_playbook"
            ClickHomeTabSettings -> "click_home_tab_settings"
            ClickMyProjectsViewAll -> "click_my_projects_view_all"
            ClickMacaronDirectChat -> "click_macaron_direct_chat"
            is ClickAppListBanner -> "click_app_list_banner"

            // 2-5 Share password gate
            ClickHomeShareLink -> "click_home_share_link"
            is ClickHomeShareLinkSubmit -> "click_home_share_link_submit"
            is SharePasswordValidate -> "share_password_validate"

            // 2-3 Chat entry & interaction
            ToChatPage -> "to_chat_page"
            ClickChatAdd -> "click_chat_add"
            is ClickChatAddMiniapp -> "click_chat_add_miniapp"
            is ClickCategoryItem -> "click_category_item"

            // 2-4 Miniapp management
            is LongPressAppListItem -> "long_press_app_list_item"
            is ClickAppDelete -> "click_app_delete"
            is ClickAppPinToggle -> "click_app_pin_toggle"

            // -----------------------------------------------------------------
            // 03 Playbook
            // -----------------------------------------------------------------
            is ClickPlaybookEntry -> "click_playbook_entry"
            is ClickMainRecommendation -> "click_main_recommendation"
            is ClickPlaybookCategoryTab -> "click_playbook_category_tab"
            is ClickRecommendationTitle -> "click_recommendation_title"
            is ClickRecommendationItem -> "click_recommendation_item"
            is ClickGetButton -> "click_get_button"
            is ViewCategoryPage -> "view_category_page"
            is ClickProject -> "click_project"
            is ViewProjectDetailPage -> "view_project_detail_page"
            is ViewProjectDetailMoreFunctions -> "view_project_detail_more_functions"
            is ClickProjectDetailMoreFunctions -> "click_project_detail_more_functions"
            is ViewProjectDetailMoreDialogues -> "view_project_detail_more_dialogues"
            is ClickProjectDetailMoreDialogues -> "click_project_detail_more_dialogues"
            is ViewYouMayLikeModule -> "view_you_may_like_module"
            is ClickYouMayLikeTitle -> "click_you_may_like_title"
            is ClickYouMayLikeItem -> "click_you_may_like_item"

            // -----------------------------------------------------------------
            // 04 Settings and Subscription
            // -----------------------------------------------------------------
            // 4-1 Settings
            ClickSettingsRateApp -> "click_settings_rate_app"
            ClickSettingsLogout -> "click_settings_logout"
            ClickSettingsAccount -> "click_settings_account"
            ClickSettingsDeleteAccount -> "click_settings_delete_account"
            ClickSettingsManageSubscription -> "click_settings_manage_subscription"
            ClickSettingsFeedback -> "click_settings_feedback"
            ClickSettingsBanner -> "click_settings_banner"
            ClickSettingsNotification -> "click_settings_notification"
            is ClickSettingsNotificationSwitch -> "click_settings_notification_switch"
            ClickSettingsCheckUpgrade -> "click_settings_check_upgrade"
            is SwitchLanguage -> "switch_language"

            // 4-2 Subscription
            is ViewSubscriptionPage -> "view_subscription_page"
            is SubscriptionSuccess -> "subscription_success"
            is ClickSubscriptionTab -> "click_subscription_tab"

            // 4-4 Almond
            is ClickAlmondClaim -> "click_almond_claim"
            is ClickAlmondTopUp -> "click_almond_top_up"
            is ViewAlmondTopUp -> "view_almond_top_up"
            is AlmondTopUpSuccess -> "almond_top_up_success"

            // 4-3 Referral
            is CopyInvitationCode -> "copy_invitation_code"
            ClickReferralCodeCopy -> "click_referral_code_copy"
            ClickReferralCodeEntry -> "click_referral_code_entry"
            is ClickReferralCodeSubmitSuccess -> "click_referral_code_submit_success"

            // 4-5 Feedback
            is ViewFeedbackPage -> "view_feedback_page"
            ViewFeedbackAlmondPage -> "view_feedback_almond_page"
            ClickFeedbackPageSubmit -> "click_feedback_page_submit"
            ClickFeedbackAlmondPageSubmit -> "click_feedback_almond_page_submit"

            // -----------------------------------------------------------------
            // Chat conversation
            // -----------------------------------------------------------------
            // Chat basics
            is SendChat -> "send_chat"
            is SendProjectCode -> "send_project_code"
            // The string is derived from the type name in snake_case: AutoSendWhenBackFromPlaybook
            // becomes "auto_send_when_back_from_playbook". New events follow the same rule so a
            // name can be traced back to its type.
            AutoSendWhenBackFromPlaybook -> "auto_send_when_back_from_playbook"

            // Chat entry
            ClickChatMiniappFailedRetry -> "click_chat_miniapp_failed_retry"
            ClickChatMiniappFailedClose -> "click_chat_miniapp_failed_close"
            is ClickChatProjectCode -> "click_chat_project_code"
            is SwitchProjectCodeBtn -> "switch_project_code_btn"
            is ClickProjectCodeUpdate -> "click_project_code_update"
            is ClickProjectCodeCopy -> "click_project_code_copy"
            ClickChatVoiceLocked -> "click_chat_voice_locked"
            ClickChatVoiceSwitch -> "click_chat_voice_switch"

            // Delivery and UI
            is PlaySpeakerAudio -> "play_speaker_audio"
            is SetSpeakerAudio -> "set_speaker_audio"
            ClickChatMacaron -> "click_chat_macaron"
            ClickMoreMiniApp -> "click_more_mini_app"
            ClickCloseMiniApp -> "click_close_mini_app"
            ClickMiniAppRetryModify -> "click_mini_app_retry_modify"
            is MiniAppLoadFinish -> "mini_app_load_finish"
            is ClickChatBack -> "click_chat_back"
            is ClickBackGroupChat -> "click_back_group_chat"
            ShowGroupChatBackToBottomArrow -> "show_group_chat_back_to_bottom_arrow"
            is ClickGroupChatBackToBottomArrow -> "click_group_chat_back_to_bottom_arrow"
            is ClickPushNotificationOpenMacaron -> "click_push_notification_open_macaron"
            is ClickChatFeedback -> "click_chat_feedback"
            is ClickChatReferenceDelete -> "click_chat_reference_delete"
            is ShowPlaybookRecoModal -> "show_playbook_reco_modal"
            is ClickPlaybookRecoModal -> "click_playbook_reco_modal"
            is ShowAutoGetShareLinkToModal -> "show_auto_get_share_link_to_modal"
            is ClickShareModalGetOpen -> "click_share_modal_get_open"

            // Insufficient balance
            ClickChatInsufficientTopup -> "click_chat_Insufficient_topup"
            // Case is part of the name. These two strings contain an uppercase "I" where the other
            // names here are all lowercase, and a lowercased copy would count as a separate event.
            ClickChatInsufficientStart -> "click_chat_Insufficient_start"

            // Login states & session events
            is VoiceChatNetwork -> "voice_chat_network"
            is OpenAsrNetwork -> "open_asr_network"
            MacaronStatusChangeStart -> "macaron_status_change_start"
            // The spelling "sucess" matches the type name and is the name as sent. It stays as
            // written for the same reason as any other string here.
            MacaronStatusChangeSucess -> "macaron_status_change_sucess"
            MacaronStatusChangeFail -> "macaron_status_change_fail"

            // Preset messages
            is ClickDailySpark -> "click_daily_spark"
            is DeleteDailySpark -> "delete_daily_spark"

            // -----------------------------------------------------------------
            // Chat project management
            // -----------------------------------------------------------------
            // Creation
            is CreateProject -> "create_project"
            is DeleteProject -> "delete_project"
            is ShareProject -> "share_project"

            // Historical Version
            is OpenUpdateHistoryModal -> "open_update_history_modal"
            is RevertHistoryVerson -> "revert_history_verson"

            // Cancellation
            is ClickCancelProject -> "click_cancel_project"
            is CancelProject -> "cancel_project"

            // Share
            is ClickShareProjectEnter -> "click_share_project_enter"
            is SwitchShareBtn -> "switch_share_btn"
            is ClickCopyShareBtn -> "click_copy_share_btn"

            // -----------------------------------------------------------------
            // x01 Group Chat
            // -----------------------------------------------------------------
            ClickGroupChatMoreMenu -> "click_group_chat_more_menu"
            BackGroupInfo -> "back_group_info"
            is ClickGroupInfoEdit -> "click_group_info_edit"
            is ClickGroupInfoSave -> "click_group_info_save"
            is ClickGroupShare -> "click_group_share"
            ClickGroupShareCopyToFriends -> "click_group_share_copy_to_friends"
            is ClickLeaveGroupChat -> "click_leave_group_chat"
            is ClickDismissGroupChat -> "click_dismiss_group_chat"
            is GroupStatusChangeStart -> "group_status_change_start"
            is GroupStatusChangeSucess -> "group_status_change_sucess"
            is GroupStatusChangeFail -> "group_status_change_fail"
            ClickGroupChatCopyToFriends -> "click_group_chat_copy_to_friends"
            is ClickGroupChatSend -> "click_group_chat_send"
            ClickAtButton -> "click_at_button"
            is ClickGroupChatProjectOpen -> "click_group_chat_project_open"

            // -----------------------------------------------------------------
            // 06 Push
            // -----------------------------------------------------------------
            PushFirstChat -> "push_first_chat"
            is PushInminiappModalShow -> "push_inminiapp_modal_show"
            ClickPushSettingsBtn -> "click_push_settings_btn"
            is PushCheckLaunch -> "push_check_launch"
            PushCheckOpenMacaron -> "push_check_open_macaron"

            // -----------------------------------------------------------------
            // 07 Daily Spark
            // -----------------------------------------------------------------
            is ClickDailySparkPush -> "click_daily_spark_push"
            is IndexShow -> "index_show"
            is SparkCardShow -> "spark_card_show"
            is ClickSparkCard -> "click_spark_card"
            is ClickLikeSpark -> "click_like_spark"
            is ClickDislikeSpark -> "click_dislike_spark"
            is ClickDailySparkLink -> "click_daily_spark_link"

            // Login states & session events
            RegisterLanguage -> "register_language"

            // -----------------------------------------------------------------
            // Lead detail - Notification engagement & routing
            // -----------------------------------------------------------------
            // B2 Notification center
            ClickChatListNotificationTurnOn -> "click_chat_list_notification_turn_on"
            ClickChatListNotificationTurnClose -> "click_chat_list_notification_turn_close"

            // -----------------------------------------------------------------
            // 00-E Emergency
            // -----------------------------------------------------------------
            // E1 Content moderation
            BanPage -> "ban_page"
            // This is the last branch and there is no fallback. Removing a subclass also means
            // removing its branch, and every returned string must stay unique, since two types
            // mapped to one string cannot be told apart once sent.
            ReEngage -> "re_engage"

        }
}
