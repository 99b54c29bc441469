package com.selvedex.macaron.shared.analytics

// Base type for the analytics events sent to Mixpanel.
/**
 * Analytics events. Each event maps to the analytics name returned by [eventName].
 * Objects carry no payload; classes carry event-specific data.
 */
sealed class MixpanelEvent : MixpanelEventData {
    
    // ==================== 通用/系统级 ====================
    
    data class PageView(val pathname: String) : MixpanelEvent()

    /**
     * Objects carry no fields, so their branches below return an empty map and are matched by
     * equality without is. Data classes need is for the smart cast that exposes their fields.
     */
    data object BanPage : MixpanelEvent()
    data object ReEngage : MixpanelEvent()

    /**
     * Uses the same "pathname" key as PageView. Only the event itself tells a screenshot from a
     * page view.
     */
    data class Screenshot(val pathname: String) : MixpanelEvent()
    data object RegisterLanguage : MixpanelEvent()

    // ==================== 页面浏览/功能应用内打点 ====================
    
    data class MiniAppPageView(
        val projectId: String?,
        val sourcePage: String?,
        val type: String?
    ) : MixpanelEvent()
    
    /**
     * The three ids stay Int in the map and are not turned into strings. The branch puts
     * is_success last, so the map order differs from the constructor order.
     */
    data class ImAppConfig(
        val isSuccess: Boolean,
        val imAppId: Int,
        val imDevPushCerId: Int,
        val imProPushCerId: Int
    ) : MixpanelEvent()
    data class PushFuctionData(
        val message: String?
    ) : MixpanelEvent()
    
    // ==================== App 更新 ====================
    
    data object ClickAppUpdateAgreeBtn : MixpanelEvent()
    data object ClickAppUpdateCloseBtn : MixpanelEvent()
    
    // ==================== 注册/登录/找回密码 ====================
    
    data object EnterSignUpPage : MixpanelEvent()
    
    /**
     * SignUpSuccessful and SignInSuccessful both report their value under "sign_in_type". Only the
     * event tells them apart, not the key.
     */
    data class SignUpSuccessful(val signInType: String) : MixpanelEvent()
    
    data class SignInSuccessful(val signInType: String) : MixpanelEvent()
    
    data object RegisterGuest : MixpanelEvent()
    
    data class BindInvitationCode(val code: String?) : MixpanelEvent()
    
    data class SendEmailCode(val emailAddress: String?, val type: String?) : MixpanelEvent()
    
    data class EmailVerification(val emailAddress: String?) : MixpanelEvent()
    
    data class EnterForgetPasswordPage(val emailAddress: String?) : MixpanelEvent()
    
    data class ComfirmForgetPassword(val emailAddress: String?) : MixpanelEvent()
    
    data class CheckGetUserSelf(
        val appRequestTime: String?,
        val status: String?,
        val taskId: String?,
        val message: String?
    ) : MixpanelEvent()
    
    // ==================== 引导校验 ====================
    
    data object GuideClickStartBtn : MixpanelEvent()
    
    data class GuideStepChoose(
        val step: String?,
        val optionRank: String?,
        val optionValue: String?
    ) : MixpanelEvent()
    
    /**
     * status is non-null here, so "status" always holds a string for this event, unlike the
     * nullable status fields of other events.
     */
    data class ClickHiMacaronBtn(val status: String) : MixpanelEvent()
    
    // ==================== 创建 Project ====================
    
    data class ClickGiftProjectOpen(val projectId: String?) : MixpanelEvent()
    
    data object ClickViewAllToHomePage : MixpanelEvent()
    
    data object LeadToPlaybookWhenFisrtCreateWait : MixpanelEvent()
    
    data object ClickGoToPlaybook : MixpanelEvent()
    
    data object AutoSendWhenBackFromPlaybook : MixpanelEvent()
    
    // ==================== 修改 Project ====================
    
    data class SubmitGuideSteps(val stepsCount: Int) : MixpanelEvent()
    
    /**
     * Shares the "steps_count" key with SubmitGuideSteps. The count is sent as the Int given, with
     * no range check, so zero or a negative value passes through unchanged.
     */
    data class GetGuideStepsData(val stepsCount: Int) : MixpanelEvent()
    
    data class SwitchLanguage(val language: String?) : MixpanelEvent()
    
    data object ClickSettingsRateApp : MixpanelEvent()
    
    data object ClickSettingsLogout : MixpanelEvent()
    
    data object ClickSettingsAccount : MixpanelEvent()
    
    data object ClickSettingsDeleteAccount : MixpanelEvent()
    
    data object ClickSettingsManageSubscription : MixpanelEvent()
    
    data object ClickSettingsFeedback : MixpanelEvent()
    
    data object ClickSettingsBanner : MixpanelEvent()
    
    data object ClickSettingsNotification : MixpanelEvent()
    
    data class ClickSettingsNotificationSwitch(
        val projectId: String?,
        val isActive: Boolean
    ) : MixpanelEvent()
    
    data object ClickSettingsCheckUpgrade : MixpanelEvent()
    
    data class CopyInvitationCode(val code: String?) : MixpanelEvent()
    
    // ==================== Home上半区 ====================
    
    data class SendChat(
        val type: String?,
        val hasProject: Boolean
    ) : MixpanelEvent()
    
    /**
     * Both passphrase fields are sent side by side under their own keys, and either may be null
     * independently of the other.
     */
    data class SendProjectCode(
        val passphrase: String?,
        val fullPassphrase: String?
    ) : MixpanelEvent()
    
    data object ClickChatAdd : MixpanelEvent()
    
    data class ClickChatAddMiniapp(val projectId: String?) : MixpanelEvent()
    
    data class VoiceChatNetwork(val network: String?) : MixpanelEvent()
    
    data class OpenAsrNetwork(val network: String?) : MixpanelEvent()
    
    data object ClickChatVoiceLocked : MixpanelEvent()
    
    data object ClickChatVoiceSwitch : MixpanelEvent()
    
    data object ClickChatMacaron : MixpanelEvent()
    
    data class ClickChatBack(val type: String?) : MixpanelEvent()
    
    data object MacaronStatusChangeStart : MixpanelEvent()
    
    data object MacaronStatusChangeSucess : MixpanelEvent()
    
    data object MacaronStatusChangeFail : MixpanelEvent()
    
    data class ClickChatFeedback(val projectId: String?) : MixpanelEvent()
    
    data class ClickChatReferenceDelete(val projectId: String?) : MixpanelEvent()
    
    data object ClickChatInsufficientTopup : MixpanelEvent()
    
    data object ClickChatInsufficientStart : MixpanelEvent()
    
    data object ClickChatMiniappFailedRetry : MixpanelEvent()
    
    data object ClickChatMiniappFailedClose : MixpanelEvent()
    
    data class ClickChatProjectCode(
        val projectId: String?,
        val status: String?
    ) : MixpanelEvent()
    
    data class ClickProject(
        val projectId: String?,
        val status: String?
    ) : MixpanelEvent()
    
    data object ToChatPage : MixpanelEvent()
    
    // ==================== App列表 ====================
    
    data class ClickAppListBanner(val type: String?) : MixpanelEvent()

    /**
     * The pin flag goes out under the camelCase key "isPinned", both here and in
     * ClickAppPinToggle, unlike the snake_case keys elsewhere. The two events must keep the same
     * spelling for the flag to land in one property.
     */
    data class LongPressAppListItem(
        val projectId: String?,
        val isPinned: Boolean,
        val status: String?
    ) : MixpanelEvent()
    
    data class ClickAppDelete(val projectId: String?) : MixpanelEvent()
    
    data class ClickAppPinToggle(
        val isPinned: Boolean,
        val projectId: String?
    ) : MixpanelEvent()
    
    // ==================== 个人信息区域+other ====================
    
    data class ClickSubscriptionEntry(val status: String?) : MixpanelEvent()
    
    data object ClickAlmondEntry : MixpanelEvent()
    
    data object ClickPlaybookHeroBanner : MixpanelEvent()
    
    data object ClickSettingsEntry : MixpanelEvent()
    
    // ==================== Project 管理 ====================
    
    data class CreateProject(val projectId: String?) : MixpanelEvent()
    
    data class DeleteProject(val projectId: String?) : MixpanelEvent()
    
    data class ShareProject(val url: String?) : MixpanelEvent()

    data class OpenUpdateHistoryModal(val sourcePage: String?) : MixpanelEvent()
    
    data class RevertHistoryVerson(
        val createTime: String?,
        val projectId: String?,
        val projectInstanceId: String?
    ) : MixpanelEvent()
    data class ClickCancelProject(
        val sourcePage: String?
    ) : MixpanelEvent()
    /**
     * Reports project_id and status, while ClickCancelProject carries only source_page. The two
     * events do not share keys.
     */
    data class CancelProject(
        val projectId: String?,
        val status: String?,
    ) : MixpanelEvent()

    // ==================== 分享 ====================
    
    data class ClickShareProjectEnter(val sourcePage: String?) : MixpanelEvent()
    
    data class SwitchShareBtn(
        val projectId: String?,
        val isActive: Boolean
    ) : MixpanelEvent()
    
    data class ClickCopyShareBtn(val projectId: String?) : MixpanelEvent()
    
    data class ShowAutoGetShareLinkToModal(val projectId: String?) : MixpanelEvent()
    
    data class ClickShareModalGetOpen(val projectId: String?) : MixpanelEvent()
    
    data object ClickHomeShareLink : MixpanelEvent()
    
    data class ClickHomeShareLinkSubmit(val projectId: String?) : MixpanelEvent()
    
    /**
     * Reuses the key "status" but with a Boolean value, while other events put a String under
     * "status". Code reading "status" across events has to allow both types.
     */
    data class SharePasswordValidate(val status: Boolean) : MixpanelEvent()
    
    data class SwitchProjectCodeBtn(
        val projectId: String?,
        val isActive: Boolean,
        val passphrase: String?
    ) : MixpanelEvent()
    
    data class ClickProjectCodeUpdate(val projectId: String?) : MixpanelEvent()
    
    data class ClickProjectCodeCopy(val projectId: String?) : MixpanelEvent()
    
    data class PlaySpeakerAudio(val voiceId: String?) : MixpanelEvent()
    
    data class SetSpeakerAudio(val voiceId: String?) : MixpanelEvent()
    
    // ==================== 订阅/Almond ====================
    
    data class ViewSubscriptionPage(val sourcePage: String?) : MixpanelEvent()
    
    data class SubscriptionSuccess(
        val type: String?,
        val price: String?
    ) : MixpanelEvent()
    
    data class ClickSubscriptionTab(val type: String?) : MixpanelEvent()
    
    data class ClickAlmondTopUp(val price: String?) : MixpanelEvent()
    
    data class ViewAlmondTopUp(val sourcePage: String?) : MixpanelEvent()
    
    data class AlmondTopUpSuccess(
        val type: String?,
        val price: String?
    ) : MixpanelEvent()
    
    // ==================== Playbook ====================
    
    data class ClickPlaybookEntry(val sourcePage: String?) : MixpanelEvent()
    
    data class ClickMainRecommendation(val projectId: String?) : MixpanelEvent()
    
    /**
     * index is passed through unchanged, with no 0- or 1-based shift applied here, so its base is
     * whatever the caller uses. The same holds for every other index field in this section.
     */
    data class ClickPlaybookCategoryTab(
        val index: Int,
        val categoryId: String?
    ) : MixpanelEvent()
    
    data class ClickRecommendationTitle(
        val index: Int,
        val categoryId: String?
    ) : MixpanelEvent()
    
    data class ClickRecommendationItem(
        val index: Int,
        val projectId: String?
    ) : MixpanelEvent()
    
    data class ClickGetButton(
        val projectId: String?,
        val index: Int,
        val sourcePage: String?
    ) : MixpanelEvent()
    
    data class ViewCategoryPage(
        val categoryId: String?,
        val sourcePage: String?
    ) : MixpanelEvent()
    
    data class ClickCategoryItem(
        val index: Int,
        val projectId: String?
    ) : MixpanelEvent()
    
    // ==================== Playbook 详情页 ====================
    
    data class ViewProjectDetailPage(
        val sourcePage: String?,
        val projectId: String?
    ) : MixpanelEvent()
    
    data class ViewProjectDetailMoreFunctions(val projectId: String?) : MixpanelEvent()
    
    data class ClickProjectDetailMoreFunctions(val projectId: String?) : MixpanelEvent()
    
    data class ViewProjectDetailMoreDialogues(val projectId: String?) : MixpanelEvent()
    
    data class ClickProjectDetailMoreDialogues(val projectId: String?) : MixpanelEvent()
    
    data class ViewYouMayLikeModule(val projectId: String?) : MixpanelEvent()
    
    data class ClickYouMayLikeTitle(val categoryId: String?) : MixpanelEvent()
    
    data class ClickYouMayLikeItem(val projectId: String?) : MixpanelEvent()
    
    // ==================== Referral ====================
    
    data object ClickReferralCodeCopy : MixpanelEvent()
    
    /**
     * step is an Int here, whereas GuideStepChoose sends "step" as a nullable String. The same key
     * carries different types depending on the event.
     */
    data class ClickAlmondClaim(val step: Int) : MixpanelEvent()
    
    data object ClickReferralCodeEntry : MixpanelEvent()
    
    data class ClickReferralCodeSubmitSuccess(val isSuccess: Boolean) : MixpanelEvent()
    
    // ==================== Feedback ====================
    
    data class ViewFeedbackPage(val sourcePage: String?) : MixpanelEvent()
    
    data object ViewFeedbackAlmondPage : MixpanelEvent()
    
    data object ClickFeedbackPageSubmit : MixpanelEvent()
    
    data object ClickFeedbackAlmondPageSubmit : MixpanelEvent()
    
    // ==================== MiniApp ====================
    
    data object ClickCloseMiniApp : MixpanelEvent()
    
    data object ClickMoreMiniApp : MixpanelEvent()
    
    data object ClickMiniAppRetryModify : MixpanelEvent()
    
    data class MiniAppLoadFinish(val projectId: String?) : MixpanelEvent()
    
    data object PushFirstChat : MixpanelEvent()


    data class PushInminiappModalShow(val projectId: String?) : MixpanelEvent()
    data object ClickPushSettingsBtn : MixpanelEvent()
    data class PushCheckLaunch(val status : String): MixpanelEvent()
    data object PushCheckOpenMacaron : MixpanelEvent()
    data object ShowFeatureNewModal : MixpanelEvent()
    data class ShowPlaybookRecoModal(val projectTemplateId: String?) : MixpanelEvent()
    data class ClickPlaybookRecoModal(val projectTemplateId: String?) : MixpanelEvent()
    data object ClickNotificationModalClose : MixpanelEvent()
    data object ClickChatListNotificationTurnOn: MixpanelEvent()
    data object ClickChatListNotificationTurnClose: MixpanelEvent()
    data object ClickPlusMenuNewChat :MixpanelEvent()
    data object ClickPlusMenuJoinWithCode :MixpanelEvent()
    data object ClickGroupCodeSubmit :MixpanelEvent()
    data object GroupCodeResult :MixpanelEvent()
    data class ClickJoinGroupChat(val groupId: String?) : MixpanelEvent()
    data object ClickMyProjectsViewAll :MixpanelEvent()
    /**
     * `unreadCount` is a String here and in `ClickGroupChatBackToBottomArrow`, so callers format
     * the count themselves, for example "3".
     */
    data class ClickGroupChatEntry(val unreadCount: String, val groupId: String?) : MixpanelEvent()
    data object ClickMacaronDirectChat :MixpanelEvent()
    data object ClickHomeTabChat : MixpanelEvent()
    data object ClickHomeTabPlaybook : MixpanelEvent()
    data object ClickHomeTabSettings : MixpanelEvent()
    data object ClickGroupChatCopyToFriends : MixpanelEvent()
    data object ClickAtButton: MixpanelEvent()

    data class ClickGroupChatSend(val chatContent: String?) : MixpanelEvent()
    data object ClickGroupChatMoreMenu: MixpanelEvent()
    data object BackGroupInfo: MixpanelEvent()
    data class ClickGroupInfoEdit(val groupId: String?) : MixpanelEvent()
    data class ClickGroupInfoSave(val groupId: String?) : MixpanelEvent()
    data class ClickGroupShare(val groupId: String?) : MixpanelEvent()
    data object ClickGroupShareCopyToFriends: MixpanelEvent()
    data class ClickLeaveGroupChat(val groupId: String?) : MixpanelEvent()
    data class ClickDismissGroupChat(val groupId: String?) : MixpanelEvent()
    /**
     * The three GroupStatusChange events share the same two keys. Only the event separates start,
     * success and failure.
     */
    data class GroupStatusChangeStart(
        val groupId: String?,
        val projectId: String?
    ) : MixpanelEvent()
    data class GroupStatusChangeSucess(
        val groupId: String?,
        val projectId: String?
    ) : MixpanelEvent()
    data class GroupStatusChangeFail(
        val groupId: String?,
        val projectId: String?
    ) : MixpanelEvent()
    data class ClickGroupChatProjectOpen(val projectId: String?) : MixpanelEvent()

    data class ClickBackGroupChat(val groupId: String?) : MixpanelEvent()
    data object ShowGroupChatBackToBottomArrow: MixpanelEvent()
    data class ClickGroupChatBackToBottomArrow(val unreadCount: String) : MixpanelEvent()

    data class ClickPushNotificationOpenMacaron(val pushSource: String?) : MixpanelEvent()
    data class ClickDailySpark(
        val projectId: String?,
        val sourcePage: String?
    ) : MixpanelEvent()

    data class DeleteDailySpark(
        val projectId: String?,
        val sourcePage: String?
    ) : MixpanelEvent()

    data class ClickDailySparkPush(val projectId: String?) : MixpanelEvent()

    /**
     * These three take non-null Strings, so their keys never carry null, unlike the nullable spark
     * fields below.
     */
    data class IndexShow(val dailySparkUserType: String) : MixpanelEvent()
    data class SparkCardShow(val dailySparkType: String) : MixpanelEvent()
    data class ClickSparkCard(val dailySparkType: String) : MixpanelEvent()

    /**
     * Like and dislike share "daily_spark_type" but name the position key differently:
     * "click_like_spark_pos" versus "click_dislike_spark_pos".
     */
    data class ClickLikeSpark(
        val dailySparkType: String?,
        val clickLikeSparkPos:String?
    ) : MixpanelEvent()

    data class ClickDislikeSpark(
        val dailySparkType: String?,
        val clickDislikeSparkPos:String?
    ) : MixpanelEvent()
    data class ClickDailySparkLink(val dailySparkLinkUrl: String?) : MixpanelEvent()



    // ==================== Events merged from the other pieces ====================
    /**
     * Events without fields are data objects: each has one shared instance, and toString gives its
     * bare name.
     */
    data object ClickBottomTabProjectList : MixpanelEvent()
    data object MacaronTabView : MixpanelEvent()
    data object ClickBottomTabHistory : MixpanelEvent()
    data object ClickBottomTabProfile : MixpanelEvent()
    /**
     * Events with fields are data classes, so two instances with equal field values compare equal
     * and hash alike.
     */
    data class ShowAppListBanner(
        val type: String,
    ) : MixpanelEvent()
    data object ShowAppUpdateDialog : MixpanelEvent()
    data object ViewHomePage : MixpanelEvent()
    data object ClickMallEntry : MixpanelEvent()
    /**
     * The flag is sent as the text "true" or "false" rather than as a Boolean.
     */
    data class ViewFeedbackReminderPopup(
        val isContentPassPopup: Boolean,
    ) : MixpanelEvent()
    data object ClickCreateFromFeedbackPopup : MixpanelEvent()
    data class ViewDailySparkPopup(
        val projectId: String,
        val dailySparkId: String,
    ) : MixpanelEvent()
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
    /**
     * Events without a payload are data objects: one instance each, equal only to itself, and its
     * toString is the bare name.
     */
    data object ClickNotificationFeatureGuide : MixpanelEvent()
    data object ClickNotificationModalViewNow : MixpanelEvent()
    data object ClickAddNewMiniApp : MixpanelEvent()
    data object ClickPlusMenuPlaybook : MixpanelEvent()
    data object ClickPlaybookViewMore : MixpanelEvent()
    data class ViewMainRecommendation(val projectId: String) : MixpanelEvent()
    data class ClickAgentChatMiniAppCard(val category: String) : MixpanelEvent()
    data class ClickAgentChatRecommendation(val projectId: String) : MixpanelEvent()
    data object SwipeMiniAppToGenerationSuccess : MixpanelEvent()
    data object ClickGenerationSuccessViewNow : MixpanelEvent()
    data object ClickGenerationSuccessTalkMore : MixpanelEvent()
    data object ClickGenerationSuccessCheckProjectCode : MixpanelEvent()
    data class ClickAgentChatProjectFunctionMore(val functionId: String) : MixpanelEvent()
    data class ClickAgentChatProjectDialogueMore(val dialogueId: String) : MixpanelEvent()
    data class ClickAgentChatProjectContextClear(val projectId: String) : MixpanelEvent()
    data class ClickFunctionsMainRecommendation(val projectId: String) : MixpanelEvent()
    data class ClickDialoguesMainRecommendation(val projectId: String) : MixpanelEvent()
    data object SignUpStarted : MixpanelEvent()
    data class SignUpSucceeded(val method: String) : MixpanelEvent()
    data class SignUpFailed(val method: String, val reason: String) : MixpanelEvent()
    data object Logout : MixpanelEvent()
    data class LoginSucceeded(val method: String) : MixpanelEvent()
    data class LoginFailed(val method: String, val reason: String) : MixpanelEvent()
    data class PaywallViewed(
        val scene: String,
        val projectId: String? = null,
    ) : MixpanelEvent()
    data class PurchaseStarted(
        val method: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent()
    /**
     * Only the successful purchase carries planId. The started, failed and cancelled variants
     * identify the plan by type and planType alone.
     */
    data class PurchaseSuccessful(
        /**
         * `subscription` / `credit` / `restore`
         */
        val method: String,
        val planId: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent()
    data class PurchaseFailed(
        val method: String,
        val type: String,
        val planType: String,
        val reason: String,
    ) : MixpanelEvent()
    data class PurchaseCancelled(
        val method: String,
        val type: String,
        val planType: String,
    ) : MixpanelEvent()
    data class GenerateClicked(
        val mode: String,
        val hasText: Boolean,
        val hasImage: Boolean,
    ) : MixpanelEvent()
    /**
     * costCredits is an Int and durationMs a Long, and both go into the map as numbers. For
     * example, a 2.5 s run is stored as 2500, not "2500".
     */
    data class GenerationCompleted(
        val scene: String,
        val projectId: String,
        val costCredits: Int,
        val resolution: String,
        val durationMs: Long,
    ) : MixpanelEvent()
    data class GenerationFailed(
        val scene: String,
        val projectId: String,
        val errorCode: String,
    ) : MixpanelEvent()
    data object Sparkentryclicked : MixpanelEvent()
    data object SpeedModeToggled : MixpanelEvent()
    data class SparkGenerationCompleted(
        val dailySparkType: String,
        val projectId: String,
        val costCredits: Int,
        val durationMs: Long,
    ) : MixpanelEvent()
    data class SparkGenerationFailed(
        val dailySparkType: String,
        val projectId: String,
    ) : MixpanelEvent()
    data class ClickTemplateTitle(
        val templateId: String,
        val categoryId: String,
    ) : MixpanelEvent()
    data class ClickTemplateItem(
        val templateId: String,
        val categoryId: String,
    ) : MixpanelEvent()

    /**
     * Built fresh on every read, with no caching. The when has no else branch, so it must stay
     * exhaustive over the sealed hierarchy. A new subclass without a branch here fails to compile
     * instead of quietly sending no parameters. Nullable fields stay in the map as entries with a
     * null value rather than being dropped, so MiniAppPageView(null, null, null) still yields
     * three keys. mapOf keeps insertion order, which is the order written in each branch, not the
     * constructor order.
     */
    override val parameters: Map<String, Any?>
        get() = when (this) {

        is PageView -> mapOf("pathname" to pathname)

        // BAN 状态页面
        BanPage -> emptyMap()

        //重新激活用户
        ReEngage -> emptyMap()
        is Screenshot -> mapOf("pathname" to pathname)
        RegisterLanguage -> emptyMap()

        is MiniAppPageView -> mapOf(
            "project_id" to projectId,
            "source_page" to sourcePage,
            "type" to type
        )

        is ImAppConfig -> mapOf(
            "im_app_id" to imAppId,
            "im_dev_push_cer_id" to imDevPushCerId,
            "im_pro_push_cer_id" to imProPushCerId,
            "is_success" to isSuccess
        )

        is PushFuctionData -> mapOf("message" to message)
        ClickAppUpdateAgreeBtn -> emptyMap()
        ClickAppUpdateCloseBtn -> emptyMap()

        // 注册/登录/找回密码
        EnterSignUpPage -> emptyMap()
        is SignUpSuccessful -> mapOf("sign_in_type" to signInType)
        is SignInSuccessful -> mapOf("sign_in_type" to signInType)
        RegisterGuest -> emptyMap()
        is BindInvitationCode -> mapOf("code" to code)

        is SendEmailCode -> mapOf(
            "email_address" to emailAddress,
            "type" to type
        )

        is EmailVerification -> mapOf("email_address" to emailAddress)
        is EnterForgetPasswordPage -> mapOf("email_address" to emailAddress)
        is ComfirmForgetPassword -> mapOf("email_address" to emailAddress)
        is CheckGetUserSelf -> mapOf(
            "app_request_time" to appRequestTime,
            "status" to status,
            "task_id" to taskId,
            "message" to message
        )

        // 引导校验
        GuideClickStartBtn -> emptyMap()
        is GuideStepChoose -> mapOf(
            "step" to step,
            "option_rank" to optionRank,
            "option_value" to optionValue
        )

        is ClickHiMacaronBtn -> mapOf("status" to status)

        // 创建 Project
        is ClickGiftProjectOpen -> mapOf("project_id" to projectId)
        ClickViewAllToHomePage -> emptyMap()
        LeadToPlaybookWhenFisrtCreateWait -> emptyMap()
        ClickGoToPlaybook -> emptyMap()
        AutoSendWhenBackFromPlaybook -> emptyMap()

        // 修改 Project
        is SubmitGuideSteps -> mapOf("steps_count" to stepsCount)
        is GetGuideStepsData -> mapOf("steps_count" to stepsCount)
        is SwitchLanguage -> mapOf("language" to language)
        ClickSettingsRateApp -> emptyMap()
        ClickSettingsLogout -> emptyMap()
        ClickSettingsAccount -> emptyMap()
        ClickSettingsDeleteAccount -> emptyMap()
        ClickSettingsManageSubscription -> emptyMap()
        ClickSettingsFeedback -> emptyMap()
        ClickSettingsBanner -> emptyMap()
        ClickSettingsNotification -> emptyMap()

        //设置通知开关
        is ClickSettingsNotificationSwitch -> mapOf(
            "project_id" to projectId,
            "is_active" to isActive
        )
        ClickSettingsCheckUpgrade -> emptyMap()
        is CopyInvitationCode -> mapOf("code" to code)

        is SendChat -> mapOf(
            "type" to type,
            "has_project" to hasProject
        )

        is SendProjectCode -> mapOf(
            "passphrase" to passphrase,
            "full_passphrase" to fullPassphrase
        )

        ClickChatAdd -> emptyMap()
        is ClickChatAddMiniapp -> mapOf("project_id" to projectId)
        is VoiceChatNetwork -> mapOf("network" to network)
        is OpenAsrNetwork -> mapOf("network" to network)
        ClickChatVoiceLocked -> emptyMap()
        ClickChatVoiceSwitch -> emptyMap()
        ClickChatMacaron -> emptyMap()
        is ClickChatBack -> mapOf("type" to type)
        MacaronStatusChangeStart -> emptyMap()
        MacaronStatusChangeSucess -> emptyMap()
        MacaronStatusChangeFail -> emptyMap()
        is ClickChatFeedback -> mapOf("project_id" to projectId)
        is ClickChatReferenceDelete -> mapOf("project_id" to projectId)
        ClickChatInsufficientTopup -> emptyMap()
        ClickChatInsufficientStart -> emptyMap()
        ClickChatMiniappFailedRetry -> emptyMap()
        ClickChatMiniappFailedClose -> emptyMap()

        is ClickChatProjectCode -> mapOf(
            "project_id" to projectId,
            "status" to status
        )

        is ClickProject -> mapOf(
            "project_id" to projectId,
            "status" to status
        )

        ToChatPage -> emptyMap()

        // App列表
        is ClickAppListBanner -> mapOf("type" to type)

        is LongPressAppListItem -> mapOf(
            "project_id" to projectId,
            "isPinned" to isPinned,
            "status" to status
        )

        is ClickAppDelete -> mapOf("project_id" to projectId)

        is ClickAppPinToggle -> mapOf(
            "isPinned" to isPinned,
            "project_id" to projectId
        )

        // 个人信息区域
        is ClickSubscriptionEntry -> mapOf("status" to status)
        ClickAlmondEntry -> emptyMap()
        ClickPlaybookHeroBanner -> emptyMap()
        ClickSettingsEntry -> emptyMap()
        is CreateProject -> mapOf("project_id" to projectId)
        is DeleteProject -> mapOf("project_id" to projectId)
        is ShareProject -> mapOf("url" to url)
        is OpenUpdateHistoryModal -> mapOf("source_page" to sourcePage)
        is RevertHistoryVerson -> mapOf(
            "create_time" to createTime,
            "project_id" to projectId,
            "project_instance_id" to projectInstanceId
        )

        is ClickCancelProject -> mapOf(
            "source_page" to sourcePage)
        is CancelProject -> mapOf(
            "project_id" to projectId,
            "status" to status
        )

        // 分享
        is ClickShareProjectEnter -> mapOf("source_page" to sourcePage)

        is SwitchShareBtn -> mapOf(
            "project_id" to projectId,
            "is_active" to isActive
        )

        is ClickCopyShareBtn -> mapOf("project_id" to projectId)
        is ShowAutoGetShareLinkToModal -> mapOf("project_id" to projectId)
        is ClickShareModalGetOpen -> mapOf("project_id" to projectId)
        ClickHomeShareLink -> emptyMap()
        is ClickHomeShareLinkSubmit -> mapOf("project_id" to projectId)
        is SharePasswordValidate -> mapOf("status" to status)

        is SwitchProjectCodeBtn -> mapOf(
            "project_id" to projectId,
            "is_active" to isActive,
            "passphrase" to passphrase
        )

        is ClickProjectCodeUpdate -> mapOf("project_id" to projectId)
        is ClickProjectCodeCopy -> mapOf("project_id" to projectId)
        is PlaySpeakerAudio -> mapOf("voice_id" to voiceId)
        is SetSpeakerAudio -> mapOf("voice_id" to voiceId)

        // 订阅/Almond
        is ViewSubscriptionPage -> mapOf("source_page" to sourcePage)

        is SubscriptionSuccess -> mapOf(
            "type" to type,
            "price" to price
        )

        is ClickSubscriptionTab -> mapOf("type" to type)
        is ClickAlmondTopUp -> mapOf("price" to price)
        is ViewAlmondTopUp -> mapOf("source_page" to sourcePage)

        is AlmondTopUpSuccess -> mapOf(
            "type" to type,
            "price" to price
        )

        // Playbook
        is ClickPlaybookEntry -> mapOf("source_page" to sourcePage)
        is ClickMainRecommendation -> mapOf("project_id" to projectId)

        is ClickPlaybookCategoryTab -> mapOf(
            "index" to index,
            "category_id" to categoryId
        )

        is ClickRecommendationTitle -> mapOf(
            "index" to index,
            "category_id" to categoryId
        )

        is ClickRecommendationItem -> mapOf(
            "index" to index,
            "project_id" to projectId
        )

        is ClickGetButton -> mapOf(
            "project_id" to projectId,
            "index" to index,
            "source_page" to sourcePage
        )

        is ViewCategoryPage -> mapOf(
            "category_id" to categoryId,
            "source_page" to sourcePage
        )

        is ClickCategoryItem -> mapOf(
            "index" to index,
            "project_id" to projectId
        )

        // Playbook 详情页
        is ViewProjectDetailPage -> mapOf(
            "source_page" to sourcePage,
            "project_id" to projectId
        )

        is ViewProjectDetailMoreFunctions -> mapOf("project_id" to projectId)
        is ClickProjectDetailMoreFunctions -> mapOf("project_id" to projectId)
        is ViewProjectDetailMoreDialogues -> mapOf("project_id" to projectId)
        is ClickProjectDetailMoreDialogues -> mapOf("project_id" to projectId)
        is ViewYouMayLikeModule -> mapOf("project_id" to projectId)
        is ClickYouMayLikeTitle -> mapOf("category_id" to categoryId)
        is ClickYouMayLikeItem -> mapOf("project_id" to projectId)

        // Referral
        ClickReferralCodeCopy -> emptyMap()
        is ClickAlmondClaim -> mapOf("step" to step)
        ClickReferralCodeEntry -> emptyMap()
        is ClickReferralCodeSubmitSuccess -> mapOf("is_success" to isSuccess)

        // Feedback
        is ViewFeedbackPage -> mapOf("source_page" to sourcePage)
        ViewFeedbackAlmondPage -> emptyMap()
        ClickFeedbackPageSubmit -> emptyMap()
        ClickFeedbackAlmondPageSubmit -> emptyMap()

        // MiniApp
        ClickCloseMiniApp -> emptyMap()
        ClickMoreMiniApp -> emptyMap()
        ClickMiniAppRetryModify -> emptyMap()
        is MiniAppLoadFinish -> mapOf("project_id" to projectId)
        PushFirstChat ->  emptyMap()
        is PushInminiappModalShow -> mapOf("project_id" to projectId)
        is PushCheckLaunch -> mapOf("status" to status)
        ClickPushSettingsBtn ->  emptyMap()
        PushCheckOpenMacaron -> emptyMap()
        ShowFeatureNewModal -> emptyMap()
        is ShowPlaybookRecoModal -> mapOf("project_template_id" to projectTemplateId)
        is ClickPlaybookRecoModal -> mapOf("project_template_id" to projectTemplateId)
        ClickNotificationModalClose -> emptyMap()
        ClickChatListNotificationTurnOn -> emptyMap()
        ClickChatListNotificationTurnClose -> emptyMap()
        ClickPlusMenuNewChat -> emptyMap()
        ClickPlusMenuJoinWithCode -> emptyMap()
        ClickGroupCodeSubmit -> emptyMap()
        GroupCodeResult -> emptyMap()
        is ClickJoinGroupChat -> mapOf("group_id" to groupId)
        ClickMyProjectsViewAll -> emptyMap()
        is ClickGroupChatEntry -> mapOf(
            "unread_count" to unreadCount,
            "group_id" to groupId
        )
        ClickMacaronDirectChat -> emptyMap()
        ClickHomeTabChat -> emptyMap()
        ClickHomeTabPlaybook -> emptyMap()
        ClickHomeTabSettings -> emptyMap()
        ClickGroupChatCopyToFriends -> emptyMap()
        ClickAtButton -> emptyMap()
        is ClickGroupChatSend -> mapOf("chat_content" to chatContent)
        ClickGroupChatMoreMenu -> emptyMap()
        BackGroupInfo -> emptyMap()
        is ClickGroupInfoEdit -> mapOf("group_id" to groupId)
        is ClickGroupInfoSave -> mapOf("group_id" to groupId)
        is ClickGroupShare -> mapOf("group_id" to groupId)
        ClickGroupShareCopyToFriends -> emptyMap()
        is ClickLeaveGroupChat -> mapOf("group_id" to groupId)
        is ClickDismissGroupChat -> mapOf("group_id" to groupId)
        is GroupStatusChangeStart -> mapOf(
            "group_id" to groupId,
            "project_id" to projectId
        )
        is GroupStatusChangeSucess -> mapOf(
            "group_id" to groupId,
            "project_id" to projectId
        )
        is GroupStatusChangeFail -> mapOf(
            "group_id" to groupId,
            "project_id" to projectId
        )
        is ClickGroupChatProjectOpen -> mapOf("project_id" to projectId)
        is ClickBackGroupChat -> mapOf("group_id" to groupId)
        ShowGroupChatBackToBottomArrow -> emptyMap()
        is ClickGroupChatBackToBottomArrow -> mapOf("unread_count" to unreadCount)
        is ClickPushNotificationOpenMacaron -> mapOf("push_source" to pushSource)
        is ClickDailySpark -> mapOf(
            "project_id" to projectId,
            "source_page" to sourcePage
        )
        is DeleteDailySpark -> mapOf(
            "project_id" to projectId,
            "source_page" to sourcePage
        )
        is ClickDailySparkPush -> mapOf("project_id" to projectId)
        is IndexShow -> mapOf("daily_spark_user_type" to dailySparkUserType)
        is SparkCardShow -> mapOf("daily_spark_type" to dailySparkType)
        is ClickSparkCard -> mapOf("daily_spark_type" to dailySparkType)
        is ClickLikeSpark -> mapOf(
            "daily_spark_type" to dailySparkType,
            "click_like_spark_pos" to clickLikeSparkPos
        )
        is ClickDislikeSpark -> mapOf(
            "daily_spark_type" to dailySparkType,
            "click_dislike_spark_pos" to clickDislikeSparkPos
        )
        is ClickDailySparkLink -> mapOf("daily_spark_link_url" to dailySparkLinkUrl)
        ClickBottomTabProjectList -> emptyMap()
        MacaronTabView -> emptyMap()
        ClickBottomTabHistory -> emptyMap()
        ClickBottomTabProfile -> emptyMap()
        is ShowAppListBanner -> mapOf("type" to type)
        ShowAppUpdateDialog -> emptyMap()
        ViewHomePage -> emptyMap()
        ClickMallEntry -> emptyMap()
        is ViewFeedbackReminderPopup -> mapOf("is_content_pass_popup" to isContentPassPopup.toString())
        ClickCreateFromFeedbackPopup -> emptyMap()
        is ViewDailySparkPopup -> mapOf("project_id" to projectId, "daily_spark_id" to dailySparkId)
        is ViewFeedbackPopup -> mapOf("trigger_point" to triggerPoint)
        is ClickFeedbackPopupSubmit -> mapOf("trigger_point" to triggerPoint)
        is ClickCloseFeedbackPopup -> mapOf("trigger_point" to triggerPoint, "click_close_feedback_popup_type" to clickCloseFeedbackPopupType)
        ClickNotificationFeatureGuide -> emptyMap()
        ClickNotificationModalViewNow -> emptyMap()
        ClickAddNewMiniApp -> emptyMap()
        ClickPlusMenuPlaybook -> emptyMap()
        ClickPlaybookViewMore -> emptyMap()
        is ViewMainRecommendation -> mapOf("project_id" to projectId)
        is ClickAgentChatMiniAppCard -> mapOf("category" to category)
        is ClickAgentChatRecommendation -> mapOf("project_id" to projectId)
        SwipeMiniAppToGenerationSuccess -> emptyMap()
        ClickGenerationSuccessViewNow -> emptyMap()
        ClickGenerationSuccessTalkMore -> emptyMap()
        ClickGenerationSuccessCheckProjectCode -> emptyMap()
        is ClickAgentChatProjectFunctionMore -> mapOf("function_id" to functionId)
        is ClickAgentChatProjectDialogueMore -> mapOf("dialogue_id" to dialogueId)
        is ClickAgentChatProjectContextClear -> mapOf("project_id" to projectId)
        is ClickFunctionsMainRecommendation -> mapOf("project_id" to projectId)
        is ClickDialoguesMainRecommendation -> mapOf("project_id" to projectId)
        SignUpStarted -> emptyMap()
        is SignUpSucceeded -> mapOf("method" to method)
        is SignUpFailed -> mapOf("method" to method, "reason" to reason)
        Logout -> emptyMap()
        is LoginSucceeded -> mapOf("method" to method)
        is LoginFailed -> mapOf("method" to method, "reason" to reason)
        is PaywallViewed -> mapOf("scene" to scene, "project_id" to projectId)
        is PurchaseStarted -> mapOf("method" to method, "type" to type, "planType" to planType)
        is PurchaseSuccessful -> mapOf("method" to method, "planId" to planId, "type" to type, "planType" to planType)
        is PurchaseFailed -> mapOf("method" to method, "type" to type, "planType" to planType, "reason" to reason)
        is PurchaseCancelled -> mapOf("method" to method, "type" to type, "planType" to planType)
        is GenerateClicked -> mapOf("mode" to mode, "hasText" to hasText, "hasImage" to hasImage)
        is GenerationCompleted -> mapOf("scene" to scene, "projectId" to projectId, "costCredits" to costCredits, "resolution" to resolution, "durationMs" to durationMs)
        is GenerationFailed -> mapOf("scene" to scene, "projectId" to projectId, "errorCode" to errorCode)
        Sparkentryclicked -> emptyMap()
        SpeedModeToggled -> emptyMap()
        is SparkGenerationCompleted -> mapOf("dailySparkType" to dailySparkType, "projectId" to projectId, "costCredits" to costCredits, "durationMs" to durationMs)
        is SparkGenerationFailed -> mapOf("dailySparkType" to dailySparkType, "projectId" to projectId)
        is ClickTemplateTitle -> mapOf("template_id" to templateId, "category_id" to categoryId)
        is ClickTemplateItem -> mapOf("template_id" to templateId, "category_id" to categoryId)
    }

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
            ClickBottomTabProjectList -> "click_bottom_tab_project_list"
            MacaronTabView -> "macaron_tab_view"
            ClickBottomTabHistory -> "click_bottom_tab_history"
            ClickBottomTabProfile -> "click_bottom_tab_profile"
            is ShowAppListBanner -> "show_app_list_banner"
            ShowAppUpdateDialog -> "show_app_update_dialog"
            ViewHomePage -> "view home page"
            ClickMallEntry -> "click mall entry"
            is ViewFeedbackReminderPopup -> "view feedback reminder popup"
            ClickCreateFromFeedbackPopup -> "click create from feedback popup"
            is ViewDailySparkPopup -> "view daily spark popup"
            is ViewFeedbackPopup -> "view feedback popup"
            is ClickFeedbackPopupSubmit -> "click feedback popup submit"
            is ClickCloseFeedbackPopup -> "click close feedback popup"
            ClickNotificationFeatureGuide -> "click_notification_feature_guide"
            ClickNotificationModalViewNow -> "click_notification_modal_view_now"
            ClickAddNewMiniApp -> "click_add_new_mini_app"
            ClickPlusMenuPlaybook -> "click_plus_menu_playbook"
            ClickPlaybookViewMore -> "click_playbook_view_more"
            is ViewMainRecommendation -> "view_main_recommendation"
            is ClickAgentChatMiniAppCard -> "click_agent_chat_mini_app_card"
            is ClickAgentChatRecommendation -> "click_agent_chat_recommendation"
            SwipeMiniAppToGenerationSuccess -> "swipe_mini_app_to_generation_success"
            ClickGenerationSuccessViewNow -> "click_generation_success_view_now"
            ClickGenerationSuccessTalkMore -> "click_generation_success_talk_more"
            ClickGenerationSuccessCheckProjectCode -> "click_generation_success_check_project_code"
            is ClickAgentChatProjectFunctionMore -> "click_agent_chat_project_function_more"
            is ClickAgentChatProjectDialogueMore -> "click_agent_chat_project_dialogue_more"
            is ClickAgentChatProjectContextClear -> "click_agent_chat_project_context_clear"
            is ClickFunctionsMainRecommendation -> "click_functions_main_recommendation"
            is ClickDialoguesMainRecommendation -> "click_dialogues_main_recommendation"
            SignUpStarted -> "sign_up_started"
            is SignUpSucceeded -> "sign_up_succeeded"
            is SignUpFailed -> "sign_up_failed"
            Logout -> "logout"
            is LoginSucceeded -> "login_succeeded"
            is LoginFailed -> "login_failed"
            is PaywallViewed -> "paywall_viewed"
            is PurchaseStarted -> "purchase_started"
            is PurchaseSuccessful -> "purchase_successful"
            is PurchaseFailed -> "purchase_failed"
            is PurchaseCancelled -> "purchase_cancelled"
            is GenerateClicked -> "generate_clicked"
            is GenerationCompleted -> "generation_completed"
            is GenerationFailed -> "generation_failed"
            Sparkentryclicked -> "spark_entry_clicked"
            SpeedModeToggled -> "speed_mode_toggled"
            is SparkGenerationCompleted -> "spark_generation_completed"
            is SparkGenerationFailed -> "spark_generation_failed"
            is ClickTemplateTitle -> "creatioso_click_template_title"
            is ClickTemplateItem -> "creatioso_click_template_item"

        }
}
