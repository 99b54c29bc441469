/*
 * Declares a fixed set of string keys as singleton objects of one abstract class, each holding a
 * path string; in most cases that is a section name and an entry name joined by a dot. Code that
 * needs a text names the object and reads its path. Code that holds only a path string calls
 * findByPath in the companion, which scans the list returned by allKeys and returns the matching
 * object or null. Nothing changes after construction: each path is fixed when its object is
 * created, and allKeys builds a fresh list on every read, so these calls need no particular order.
 */
package com.selvedex.macaron.shared.i18n

/**
 * The constructor is private, so only objects and classes declared inside this class body can
 * extend it, and no caller can make a key from an arbitrary string; abstract rules out direct
 * instances. The path is a public read-only property, set once and never checked for format or
 * uniqueness. Nothing overrides equals or hashCode, so keys compare by identity. AuthPageOk ==
 * AuthPageOk holds, but two objects that shared a path would still be unequal unless callers
 * compare their path values.
 */
abstract class StringKey private constructor(val path: String) {

    /**
     * Entries are kept in alphabetical order of object name, so a new key goes in its sorted
     * place. Each object name is its path in PascalCase with the dot removed. The path keeps its
     * own casing: this section starts with a capital letter while most others start lower case.
     * Copy a path exactly rather than deriving it from the object name.
     */
    object AccountSettingsPageAccount : StringKey("AccountSettingsPage.account")

    /**
     * Delete sorts ahead of DeleteAccount and DeleteInfo because a name that is a prefix of longer
     * names comes first. DeleteAccount then precedes DeleteInfo since 'A' comes before 'I'. By the
     * same rule, a new tail such as DeleteConfirm would go between DeleteAccount and DeleteInfo.
     */
    object AccountSettingsPageDelete : StringKey("AccountSettingsPage.delete")

    /**
     * Path matching is exact, so findByPath("AccountSettingsPage.deleteAccount") returns this
     * object. "AccountSettingsPage.deleteaccount" and "accountSettingsPage.deleteAccount" both
     * return null, because String equality compares the case of every character.
     */
    object AccountSettingsPageDeleteAccount : StringKey("AccountSettingsPage.deleteAccount")

    object AccountSettingsPageDeleteInfo : StringKey("AccountSettingsPage.deleteInfo")

    /**
     * Every key of this section is listed in allKeys, in the block of capital-led sections at its
     * head. That block fits case-sensitive order: 'A' (0x41) and 'B' (0x42) precede every
     * lowercase letter. So "AccountSettingsPage.id" sorts before "agentChatView.open", even though
     * both begin with the same letter when case is ignored.
     */
    object AccountSettingsPageHiddenAppleEmail : StringKey("AccountSettingsPage.hiddenAppleEmail")

    /**
     * The tail keeps its casing, "Id" rather than "ID", so the object name differs from the path
     * "AccountSettingsPage.id" only by the raised first letter of the tail and the missing dot.
     */
    object AccountSettingsPageId : StringKey("AccountSettingsPage.id")

    /**
     * The path tail is one unbroken lowercase run. The object name raises only its first letter
     * instead of marking each word start, so the name and the path still differ in just that one
     * character.
     */
    object ActivityIndicatorAlmondswillbeautomaticallyrefundedif : StringKey("activityIndicator.almondswillbeautomaticallyrefundedif")

    object ActivityIndicatorCancel : StringKey("activityIndicator.cancel")

    /**
     * CancelFailed and CancelThis sort before Cancelled because names are compared character by
     * character, and 'F' (0x46) and 'T' (0x54) are both lower than 'l' (0x6C). A new tail such as
     * CancelRetry would go between CancelFailed and CancelThis, not after Cancelled.
     */
    object ActivityIndicatorCancelFailed : StringKey("activityIndicator.cancelFailed")

    object ActivityIndicatorCancelThis : StringKey("activityIndicator.cancelThis")

    object ActivityIndicatorCancelled : StringKey("activityIndicator.cancelled")

    /**
     * ActivityIndicatorConfirm, PublishToCommunityViewConfirm and WebAppBrowserConfirm are three
     * distinct keys with distinct paths. Using one of them outside its own section still points at
     * that section's entry.
     */
    object ActivityIndicatorConfirm : StringKey("activityIndicator.confirm")

    object ActivityIndicatorDelete : StringKey("activityIndicator.delete")

    /**
     * After the shared "Do", 'Y' (0x59) sorts before 'n' (0x6E), which sorts before 'u' (0x75);
     * that gives the order DoYouWanttoCancel, DontCancel, DoubleClickReminder. The lowercase "to"
     * inside the first name is copied from the path.
     */
    object ActivityIndicatorDoYouWanttoCancel : StringKey("activityIndicator.doYouWanttoCancel")

    object ActivityIndicatorDontCancel : StringKey("activityIndicator.dontCancel")

    object ActivityIndicatorDoubleClickReminder : StringKey("activityIndicator.doubleClickReminder")

    object ActivityIndicatorError : StringKey("activityIndicator.error")

    object ActivityIndicatorFailed : StringKey("activityIndicator.failed")

    /**
     * The tail is "loadingAlomnds", spelled the same in the object name. Any code that compares a
     * path against this one must use those exact letters, because String equality is exact.
     */
    object ActivityIndicatorLoadingAlomnds : StringKey("activityIndicator.loadingAlomnds")

    object ActivityIndicatorOk : StringKey("activityIndicator.ok")

    /**
     * PleasedontCancelThis comes before Pleasedontunlockthisdevice because 'C' (0x43) sorts below
     * 'u' (0x75). The lowercase "dont" runs in both names come from the paths.
     */
    object ActivityIndicatorPleasedontCancelThis : StringKey("activityIndicator.pleasedontCancelThis")

    object ActivityIndicatorPleasedontunlockthisdevice : StringKey("activityIndicator.pleasedontunlockthisdevice")

    object ActivityIndicatorSuccess : StringKey("activityIndicator.success")

    object ActivityIndicatorThisCouldTakeSomeTime : StringKey("activityIndicator.thisCouldTakeSomeTime")

    /**
     * Nothing in this class limits the length of a name or path; this tail runs past sixty
     * characters. The object name still copies it exactly, including the run "ANewOrMore", apart
     * from the raised first letter.
     */
    object ActivityIndicatorThisIsBecauseWhenMacaronComesUpWithANewOrMoreEfficientApproach : StringKey("activityIndicator.thisIsBecauseWhenMacaronComesUpWithANewOrMoreEfficientApproach")

    object ActivityIndicatorWhyDoIHaveToWaitForLongerInThePast : StringKey("activityIndicator.whyDoIHaveToWaitForLongerInThePast")

    /**
     * This differs from WebAppBrowserYouHaveNotUsedThisToolInAWhile in "For" against "In" and in
     * the section. The two are separate paths, so a search for one will not find the other.
     */
    object ActivityIndicatorYouHaveNotUsedThisToolForAWhile : StringKey("activityIndicator.youHaveNotUsedThisToolForAWhile")

    /**
     * Every AgentChatView object declared here also appears in allKeys, so findByPath resolves
     * each of these paths.
     */
    object AgentChatViewAccessPhotos : StringKey("agentChatView.accessPhotos")

    object AgentChatViewAllowMicrophoneAccess : StringKey("agentChatView.allowMicrophoneAccess")

    object AgentChatViewAllowPhotoPermission : StringKey("agentChatView.allowPhotoPermission")

    /**
     * The path tail starts with a capital, "agentChatView.AudioFeatureComing", unlike its
     * neighbours, so findByPath("agentChatView.audioFeatureComing") returns null. Among the
     * objects it still sits between AllowPhotoPermission and BackgroundClean, because every object
     * name raises the first letter of its tail and so cannot show this difference.
     */
    object AgentChatViewAudioFeatureComing : StringKey("agentChatView.AudioFeatureComing")

    object AgentChatViewBackgroundClean : StringKey("agentChatView.backgroundClean")

    object AgentChatViewBuildYourFirstProject : StringKey("agentChatView.buildYourFirstProject")

    object AgentChatViewCameraAccessNeeded : StringKey("agentChatView.cameraAccessNeeded")

    /**
     * CameraAccessNeededDescription extends CameraAccessNeeded, so it sorts right after it. The
     * same prefix rule keeps each Description key directly below its base key across the class.
     */
    object AgentChatViewCameraAccessNeededDescription : StringKey("agentChatView.cameraAccessNeededDescription")

    object AgentChatViewCancel : StringKey("agentChatView.cancel")

    object AgentChatViewChatNotInitialized : StringKey("agentChatView.chatNotInitialized")

    object AgentChatViewClickToInterrupt : StringKey("agentChatView.clickToInterrupt")

    object AgentChatViewEnhance : StringKey("agentChatView.enhance")

    /**
     * The tail "generate3d" has a digit followed by a lowercase "d", and the object name keeps
     * both. A lookup of "agentChatView.generate3D" returns null.
     */
    object AgentChatViewGenerate3d : StringKey("agentChatView.generate3d")

    object AgentChatViewGenerating : StringKey("agentChatView.generating")

    /**
     * GoTo and GoToSettings are separate paths; GoTo sorts first because it is a prefix of
     * GoToSettings. Open and OpenSettings further down follow the same rule.
     */
    object AgentChatViewGoTo : StringKey("agentChatView.goTo")

    object AgentChatViewGoToSettings : StringKey("agentChatView.goToSettings")

    object AgentChatViewIdentifyOrEditPictures : StringKey("agentChatView.identifyOrEditPictures")

    object AgentChatViewListening : StringKey("agentChatView.listening")

    object AgentChatViewMacaronIsNotReady : StringKey("agentChatView.macaronIsNotReady")

    object AgentChatViewManage : StringKey("agentChatView.manage")

    object AgentChatViewMaxedOut : StringKey("agentChatView.maxedOut")

    object AgentChatViewMessageIsEmpty : StringKey("agentChatView.messageIsEmpty")

    object AgentChatViewMicrophoneAccessTip : StringKey("agentChatView.microphoneAccessTip")

    object AgentChatViewOpen : StringKey("agentChatView.open")

    object AgentChatViewOpenSettings : StringKey("agentChatView.openSettings")

    object AgentChatViewPhoto : StringKey("agentChatView.photo")

    object AgentChatViewPicture : StringKey("agentChatView.picture")

    /**
     * The four Placeholder entries stay together because they share the "Placeholder" stem, and
     * Playbook follows them since "Plac" sorts before "Play". Within the group the order
     * Generating, Idle, Initializing, Requesting is alphabetical only.
     */
    object AgentChatViewPlaceholderGenerating : StringKey("agentChatView.placeholderGenerating")

    object AgentChatViewPlaceholderIdle : StringKey("agentChatView.placeholderIdle")

    object AgentChatViewPlaceholderInitializing : StringKey("agentChatView.placeholderInitializing")

    object AgentChatViewPlaceholderRequesting : StringKey("agentChatView.placeholderRequesting")

    object AgentChatViewPlaybook : StringKey("agentChatView.playbook")

    object AgentChatViewRecents : StringKey("agentChatView.recents")

    object AgentChatViewRefineColors : StringKey("agentChatView.refineColors")

    object AgentChatViewSeeYourSparkToday : StringKey("agentChatView.seeYourSparkToday")

    object AgentChatViewSelectMorePhoto : StringKey("agentChatView.selectMorePhoto")

    object AgentChatViewUpscale : StringKey("agentChatView.upscale")

    object AgentChatViewVoiceTimeUsedUp : StringKey("agentChatView.voiceTimeUsedUp")

    object AgentChatViewWelcomeMessage : StringKey("agentChatView.welcomeMessage")

    /**
     * Every AndroidSaveToAlbum key is in allKeys. Its path "androidSaveToAlbum.cancel" is one of
     * many cancel paths: each section's cancel is a separate key, and none of them matches the
     * bare "cancel" path of the Cancel object.
     */
    object AndroidSaveToAlbumCancel : StringKey("androidSaveToAlbum.cancel")

    object AndroidSaveToAlbumFailedDownload : StringKey("androidSaveToAlbum.failedDownload")

    object AndroidSaveToAlbumFailedSaveToast : StringKey("androidSaveToAlbum.failedSaveToast")

    object AndroidSaveToAlbumNeedPermissionToast : StringKey("androidSaveToAlbum.needPermissionToast")

    /**
     * Save sorts before SaveError, SaveImageDecs and SaveImageTitle, and all of them before
     * SavedToast and SavingToast, because after "Save" the capitals 'E' and 'I' come below the
     * lowercase 'd' and 'i'. A new tail named SaveFailed would land between SaveError and
     * SaveImageDecs.
     */
    object AndroidSaveToAlbumSave : StringKey("androidSaveToAlbum.save")

    object AndroidSaveToAlbumSaveError : StringKey("androidSaveToAlbum.saveError")

    /**
     * The tail is "saveImageDecs", and the object name spells it the same way. SaveImageTitle
     * follows it because 'D' sorts before 'T'.
     */
    object AndroidSaveToAlbumSaveImageDecs : StringKey("androidSaveToAlbum.saveImageDecs")

    object AndroidSaveToAlbumSaveImageTitle : StringKey("androidSaveToAlbum.saveImageTitle")

    object AndroidSaveToAlbumSavedToast : StringKey("androidSaveToAlbum.savedToast")

    object AndroidSaveToAlbumSavingToast : StringKey("androidSaveToAlbum.savingToast")

    /**
     * None of the seven AppCommon keys appears in allKeys, and neither do the two App keys that
     * follow. So findByPath returns null for paths such as "appCommon.projects" or
     * "app.loadingFailed", and these objects can be reached only by naming them.
     */
    object AppCommonDeleteProject : StringKey("appCommon.deleteProject")

    object AppCommonInstallApp : StringKey("appCommon.installApp")

    object AppCommonKeepProjectPrivate : StringKey("appCommon.keepProjectPrivate")

    object AppCommonMacaronProject : StringKey("appCommon.macaronProject")

    object AppCommonProjectInfo : StringKey("appCommon.projectInfo")

    object AppCommonProjects : StringKey("appCommon.projects")

    object AppCommonSharedProject : StringKey("appCommon.sharedProject")

    /**
     * By path, "app.loadingFailed" sorts before every "appCommon." path, since '.' (0x2E) is lower
     * than 'C' (0x43). By object name the order flips, because "AppC" precedes "AppL" once the dot
     * is gone. That is why this section comes after AppCommon here.
     */
    object AppLoadingFailed : StringKey("app.loadingFailed")

    object AppPleaseCheckNetwork : StringKey("app.pleaseCheckNetwork")

    /**
     * The appUpdate section is separate from app and appCommon. All six of its keys are in
     * allKeys, so findByPath("appUpdate.upgradeNow") returns AppUpdateUpgradeNow.
     */
    object AppUpdateAlreadyOnTheLatestVersion : StringKey("appUpdate.alreadyOnTheLatestVersion")

    object AppUpdateCheckForUpdates : StringKey("appUpdate.checkForUpdates")

    object AppUpdateNewVersionAvailable : StringKey("appUpdate.newVersionAvailable")

    /**
     * The name repeats "Update" because it is the section prefix followed by a tail that itself
     * begins with "update". Removing the repeat would break the name-from-path rule at the top of
     * the class.
     */
    object AppUpdateUpdateNowToEnjoyMacaronLatestImprovements : StringKey("appUpdate.updateNowToEnjoyMacaronLatestImprovements")

    object AppUpdateUpdatingQuietlyInTheBackground : StringKey("appUpdate.updatingQuietlyInTheBackground")

    object AppUpdateUpgradeNow : StringKey("appUpdate.upgradeNow")

    /**
     * Every AuthPage key except ContinueWithPhone is in allKeys. The section's objects follow one
     * another in name order from AgreeAndContinue to WelcomeToMacaron.
     */
    object AuthPageAgreeAndContinue : StringKey("authPage.agreeAndContinue")

    object AuthPageByContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy : StringKey("authPage.byContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy")

    object AuthPageCode : StringKey("authPage.code")

    object AuthPageConfirmYourEmail : StringKey("authPage.confirmYourEmail")

    object AuthPageConfirmYourPassword : StringKey("authPage.confirmYourPassword")

    /**
     * ContinueNext sorts before the ContinueWith group because 'N' (0x4E) precedes 'W' (0x57).
     * Within the group, Apple, Email, Google and Phone follow plain alphabetical order.
     */
    object AuthPageContinueNext : StringKey("authPage.continueNext")

    object AuthPageContinueWithApple : StringKey("authPage.continueWithApple")

    object AuthPageContinueWithEmail : StringKey("authPage.continueWithEmail")

    object AuthPageContinueWithGoogle : StringKey("authPage.continueWithGoogle")

    /**
     * This is the one AuthPage key missing from allKeys. findByPath("authPage.continueWithGoogle")
     * returns an object, while findByPath("authPage.continueWithPhone") returns null.
     */
    object AuthPageContinueWithPhone : StringKey("authPage.continueWithPhone")

    object AuthPageDisagree : StringKey("authPage.disagree")

    object AuthPageEmail : StringKey("authPage.email")

    object AuthPageEnterPassword : StringKey("authPage.enterPassword")

    object AuthPageForgotPassword : StringKey("authPage.forgotPassword")

    object AuthPageGoogleLoginFailed : StringKey("authPage.googleLoginFailed")

    object AuthPageJoinDiscordToGetAnInvitationCode : StringKey("authPage.joinDiscordToGetAnInvitationCode")

    /**
     * LoggingIn sorts before Login because "Logg" precedes "Logi". Login then precedes
     * LoginFailed, LoginOrSignUp and LoginTitle, since a name that is a prefix of others comes
     * first.
     */
    object AuthPageLoggingIn : StringKey("authPage.loggingIn")

    object AuthPageLogin : StringKey("authPage.login")

    object AuthPageLoginFailed : StringKey("authPage.loginFailed")

    object AuthPageLoginOrSignUp : StringKey("authPage.loginOrSignUp")

    object AuthPageLoginTitle : StringKey("authPage.loginTitle")

    object AuthPageOk : StringKey("authPage.ok")

    object AuthPageOr : StringKey("authPage.or")

    object AuthPagePassword : StringKey("authPage.password")

    object AuthPagePleaseEnter : StringKey("authPage.pleaseEnter")

    object AuthPagePleaseEnterTheCodeWeSentTo : StringKey("authPage.pleaseEnterTheCodeWeSentTo")

    /**
     * AuthPagePrivacyPolicy and AuthPageUserPrivacyPolicy are two entries in one section, and
     * PriceCardView, SettingsPage and SubscriptionPage each hold a privacyPolicy path of their
     * own. Choosing one ties the caller to that exact path.
     */
    object AuthPagePrivacyPolicy : StringKey("authPage.privacyPolicy")

    /**
     * ReEnterPassword sorts ahead of Resend because 'E' (0x45) is lower than 's' (0x73). Resend
     * precedes ResendIn as its prefix, and ResendIn precedes ResetYourPassword since "Resen" sorts
     * before "Reset".
     */
    object AuthPageReEnterPassword : StringKey("authPage.reEnterPassword")

    object AuthPageResend : StringKey("authPage.resend")

    object AuthPageResendIn : StringKey("authPage.resendIn")

    object AuthPageResetYourPassword : StringKey("authPage.resetYourPassword")

    object AuthPageSetYourPassword : StringKey("authPage.setYourPassword")

    object AuthPageSwitchAccount : StringKey("authPage.switchAccount")

    object AuthPageTermsOfService : StringKey("authPage.termsOfService")

    object AuthPageTheInvitationCode : StringKey("authPage.theInvitationCode")

    object AuthPageTwoPasswordsAreInconsistent : StringKey("authPage.twoPasswordsAreInconsistent")

    object AuthPageUseEmail : StringKey("authPage.useEmail")

    object AuthPageUserPrivacyPolicy : StringKey("authPage.userPrivacyPolicy")

    /**
     * The lowercase-led authPage section ends here, and the capital-led BeginnerPage section
     * follows by object name. By path the order would be the other way round, as 'B' (0x42) sorts
     * below 'a' (0x61).
     */
    object AuthPageWelcomeToMacaron : StringKey("authPage.welcomeToMacaron")

    /**
     * Unlike the other groups, this prefix keeps a capital "B" inside the path itself. The
     * object names look uniform, but the strings do not, so copy the prefix exactly when adding a
     * key here.
     */
    object BeginnerPageBack : StringKey("BeginnerPage.back")

    /**
     * Within one section, the order of object names matches the order of paths, except where a
     * path tail begins with a capital, as in agentChatView.AudioFeatureComing. Here Back,
     * HiMacaron and IveBeenWaitingSoLongForYou follow the same order in both.
     */
    object BeginnerPageHiMacaron : StringKey("BeginnerPage.hiMacaron")

    object BeginnerPageIveBeenWaitingSoLongForYou : StringKey("BeginnerPage.iveBeenWaitingSoLongForYou")

    object BeginnerPageQuestionnaireSubmissionFailedPleaseResubmit : StringKey("BeginnerPage.questionnaireSubmissionFailedPleaseResubmit")

    object BeginnerPageTapAnywhere : StringKey("BeginnerPage.tapAnywhere")

    object BeginnerPageTheQuestionnaireIsBeingSubmittedPleaseWait : StringKey("BeginnerPage.theQuestionnaireIsBeingSubmittedPleaseWait")

    /**
     * The object name keeps the path's own casing ("Kindof"), so the name and the string stay
     * matched letter for letter.
     */
    object BeginnerPageWhatKindofPalDoYouClickWithBest : StringKey("BeginnerPage.whatKindofPalDoYouClickWithBest")

    /**
     * The brand section holds only this key, and BrandMacaron is not in allKeys.
     * findByPath("brand.macaron") returns null, so code that needs this key must name the object.
     */
    object BrandMacaron : StringKey("brand.macaron")

    /**
     * Callers use this key with no section in its name, so its path is the bare entry name.
     */
    object Cancel : StringKey("cancel")

    object ChatListPageAllProjects : StringKey("chatListPage.allProjects")

    /**
     * This key is in allKeys, so findByPath returns the object only for the exact tail
     * "askYourFriendToInivteYou"; any other spelling yields null.
     */
    object ChatListPageAskYourFriendToInivteYou : StringKey("chatListPage.askYourFriendToInivteYou")

    /**
     * EnterTheGroupCode and PleaseEnterTheGroupChatCode are different entries with different
     * tails, one with "Chat" and one without. A lookup must name the one it wants.
     */
    object ChatListPageEnterTheGroupCode : StringKey("chatListPage.enterTheGroupCode")

    object ChatListPageFailedToGetGroupInfo : StringKey("chatListPage.failedToGetGroupInfo")

    object ChatListPageJoinChatWithCode : StringKey("chatListPage.joinChatWithCode")

    /**
     * ChatListPageMe and GroupChatPageMe have the paths "chatListPage.me" and "groupChatPage.me",
     * and both are in allKeys. findByPath tells them apart only by the section before the dot.
     */
    object ChatListPageMe : StringKey("chatListPage.me")

    object ChatListPageMyProjects : StringKey("chatListPage.myProjects")

    object ChatListPageNeverMissAMessageTurnOnNotificationsNow : StringKey("chatListPage.neverMissAMessageTurnOnNotificationsNow")

    object ChatListPageNewChat : StringKey("chatListPage.newChat")

    object ChatListPagePleaseEnterTheGroupChatCode : StringKey("chatListPage.pleaseEnterTheGroupChatCode")

    object ChatListPagePleaseEnterValidInviteCode : StringKey("chatListPage.pleaseEnterValidInviteCode")

    object ChatListPageSubmit : StringKey("chatListPage.submit")

    object ChatListPageTellMacaronTheMiniAppYourWant : StringKey("chatListPage.tellMacaronTheMiniAppYourWant")

    object ChatListPageTurnOn : StringKey("chatListPage.turnOn")

    object ChatListPageViewAll : StringKey("chatListPage.viewAll")

    /**
     * Common sorts before CommunityPage among the objects because "Commo" precedes "Commu". The
     * paths keep the same order, with "common." before "communityPage.", because the fifth
     * characters 'o' and 'u' already decide it before the dot is reached.
     */
    object CommonApiOperationFailed : StringKey("common.apiOperationFailed")

    object CommonCancel : StringKey("common.cancel")

    /**
     * Eight of the eighteen Common keys are not in allKeys: Custom, Default, Generate, Loading,
     * Next, Search, TapToTalk and Title. findByPath returns null for their paths, for example
     * "common.next", while "common.ok" resolves.
     */
    object CommonCustom : StringKey("common.custom")

    object CommonDefault : StringKey("common.default")

    object CommonDelete : StringKey("common.delete")

    object CommonGenerate : StringKey("common.generate")

    object CommonKindTips : StringKey("common.kindTips")

    /**
     * Loading entries exist under several sections, among them communityPage, groupChatPage,
     * settingsPage and webAppBrowser, and those four are in allKeys. This one, "common.loading",
     * is not.
     */
    object CommonLoading : StringKey("common.loading")

    object CommonNetworkConnectionTimedOut : StringKey("common.networkConnectionTimedOut")

    object CommonNext : StringKey("common.next")

    /**
     * Ok tails appear under several sections, such as authPage, common, communityPage and
     * webAppBrowser. The tail alone never identifies a key; findByPath needs the full path with
     * its section.
     */
    object CommonOk : StringKey("common.ok")

    object CommonProcessing : StringKey("common.processing")

    object CommonSearch : StringKey("common.search")

    /**
     * Submit precedes Submitting because it is a prefix of it. Under feedbackPage the same stem
     * gives Submit, SubmitError and Submitting, in that order, since 'E' sorts below 't'.
     */
    object CommonSubmit : StringKey("common.submit")

    object CommonSubmitting : StringKey("common.submitting")

    object CommonTapToTalk : StringKey("common.tapToTalk")

    object CommonTheOperationFailedPleaseTryAgainLater : StringKey("common.theOperationFailedPleaseTryAgainLater")

    object CommonTitle : StringKey("common.title")

    /**
     * Every CommunityPage key is in allKeys. allKeys starts this section with Refresh and Weak
     * internet connection ahead of AddToMine, which fits case-sensitive path order, where
     * capital-led tails come first.
     */
    object CommunityPageAddToMine : StringKey("communityPage.addToMine")

    object CommunityPageAlreadyGot : StringKey("communityPage.alreadyGot")

    object CommunityPageBuildWithMacaron : StringKey("communityPage.buildWithMacaron")

    object CommunityPageCancel : StringKey("communityPage.cancel")

    object CommunityPageChatWithMacaron : StringKey("communityPage.chatWithMacaron")

    /**
     * Get precedes GetItNow as its prefix. In the passcodeGetProjectCard section, Get likewise
     * precedes GetAgain.
     */
    object CommunityPageGet : StringKey("communityPage.get")

    object CommunityPageGetItNow : StringKey("communityPage.getItNow")

    object CommunityPageLoading : StringKey("communityPage.loading")

    object CommunityPageLoadingError : StringKey("communityPage.loadingError")

    object CommunityPageLoadingErrorDescription : StringKey("communityPage.loadingErrorDescription")

    object CommunityPageMore : StringKey("communityPage.more")

    object CommunityPageNoData : StringKey("communityPage.noData")

    object CommunityPageNoMore : StringKey("communityPage.noMore")

    object CommunityPageNoProjects : StringKey("communityPage.noProjects")

    object CommunityPageObtained : StringKey("communityPage.obtained")

    object CommunityPageOk : StringKey("communityPage.ok")

    object CommunityPageOurPlaybook : StringKey("communityPage.ourPlaybook")

    object CommunityPageProjectDescription : StringKey("communityPage.projectDescription")

    /**
     * The path tail is "Refresh" with a capital R, while the next key's tail is "refreshing" in
     * lower case. findByPath("communityPage.refresh") returns null; only "communityPage.Refresh"
     * returns this object.
     */
    object CommunityPageRefresh : StringKey("communityPage.Refresh")

    object CommunityPageRefreshing : StringKey("communityPage.refreshing")

    object CommunityPageRetry : StringKey("communityPage.retry")

    object CommunityPageTitle : StringKey("communityPage.title")

    /**
     * The path tail holds spaces and a capital W: "communityPage.Weak internet connection". The
     * object name drops the spaces and keeps each letter's case, giving the single run
     * "Weakinternetconnection", so word starts are not marked. findByPath needs the string with
     * its spaces.
     */
    object CommunityPageWeakinternetconnection : StringKey("communityPage.Weak internet connection")

    object CommunityPageYouMightAlsoLike : StringKey("communityPage.youMightAlsoLike")

    /**
     * The three CoverPage keys are not in allKeys, so findByPath returns null for
     * "coverPage.description", "coverPage.title" and "coverPage.tryMacaron". They are reached by
     * naming the objects.
     */
    object CoverPageDescription : StringKey("coverPage.description")

    object CoverPageTitle : StringKey("coverPage.title")

    object CoverPageTryMacaron : StringKey("coverPage.tryMacaron")

    /**
     * Both CreatingStatusView tails begin with the word "creating", and the object names keep the
     * repeat after the section prefix.
     */
    object CreatingStatusViewCreatingDescription : StringKey("creatingStatusView.creatingDescription")

    object CreatingStatusViewCreatingTitle : StringKey("creatingStatusView.creatingTitle")

    /**
     * The section prefix "daldeNixHeader" is kept as written and raised to "DaldeNixHeader" in the
     * object name. By name the section sits between CreatingStatusView and FeedbackPage, yet
     * allKeys lists it after MarkdownWebViewScreen, so a key's position in allKeys says nothing
     * about name order.
     */
    object DaldeNixHeaderInputPlaceholder : StringKey("daldeNixHeader.inputPlaceholder")

    object DaldeNixHeaderSeparatorText : StringKey("daldeNixHeader.separatorText")

    object DaldeNixHeaderWelcomeTitle : StringKey("daldeNixHeader.welcomeTitle")

    /**
     * This is the section's only cancel-related key, and its tail is "cancelAction". A lookup of
     * "feedbackPage.cancel" returns null.
     */
    object FeedbackPageCancelAction : StringKey("feedbackPage.cancelAction")

    object FeedbackPageEmailPlaceholder : StringKey("feedbackPage.emailPlaceholder")

    object FeedbackPageEmailToContact : StringKey("feedbackPage.emailToContact")

    object FeedbackPageFeedbackSubmitted : StringKey("feedbackPage.feedbackSubmitted")

    /**
     * The trailing digits are part of the tail. With single digits, ThankYou1 sorts before
     * ThankYou2 by both name and path, as do ProjectFeedbackTitle1 and ProjectFeedbackTitle2
     * below.
     */
    object FeedbackPageFeedbackThankYou1 : StringKey("feedbackPage.feedbackThankYou1")

    object FeedbackPageFeedbackThankYou2 : StringKey("feedbackPage.feedbackThankYou2")

    object FeedbackPageImageUploadError : StringKey("feedbackPage.imageUploadError")

    /**
     * IssueDescription is a prefix of the next two names, so it comes first; Placeholder then
     * precedes Required because 'P' (0x50) sorts before 'R' (0x52). ProjectRating and
     * ProjectRatingRequired below follow the same prefix rule.
     */
    object FeedbackPageIssueDescription : StringKey("feedbackPage.issueDescription")

    object FeedbackPageIssueDescriptionPlaceholder : StringKey("feedbackPage.issueDescriptionPlaceholder")

    object FeedbackPageIssueDescriptionRequired : StringKey("feedbackPage.issueDescriptionRequired")

    object FeedbackPageMaxPhotosLimit : StringKey("feedbackPage.maxPhotosLimit")

    object FeedbackPagePhotoSelectionError : StringKey("feedbackPage.photoSelectionError")

    object FeedbackPagePleaseEnterDescription : StringKey("feedbackPage.pleaseEnterDescription")

    object FeedbackPagePleaseEnterValidEmail : StringKey("feedbackPage.pleaseEnterValidEmail")

    /**
     * ProjectFeedbackCellSubtitle sorts before ProjectFeedbackCellTitle, and both sort before
     * ProjectFeedbackSubtitle, because "Cell" begins with 'C', which precedes 'S'.
     */
    object FeedbackPageProjectFeedbackCellSubtitle : StringKey("feedbackPage.projectFeedbackCellSubtitle")

    object FeedbackPageProjectFeedbackCellTitle : StringKey("feedbackPage.projectFeedbackCellTitle")

    object FeedbackPageProjectFeedbackSubtitle : StringKey("feedbackPage.projectFeedbackSubtitle")

    object FeedbackPageProjectFeedbackTitle1 : StringKey("feedbackPage.projectFeedbackTitle1")

    object FeedbackPageProjectFeedbackTitle2 : StringKey("feedbackPage.projectFeedbackTitle2")

    object FeedbackPageProjectRating : StringKey("feedbackPage.projectRating")

    object FeedbackPageProjectRatingRequired : StringKey("feedbackPage.projectRatingRequired")

    object FeedbackPageSelectFromPhotoLibrary : StringKey("feedbackPage.selectFromPhotoLibrary")

    object FeedbackPageSubmit : StringKey("feedbackPage.submit")

    object FeedbackPageSubmitError : StringKey("feedbackPage.submitError")

    object FeedbackPageSubmitting : StringKey("feedbackPage.submitting")

    object FeedbackPageTakePhoto : StringKey("feedbackPage.takePhoto")

    object FeedbackPageTitle : StringKey("feedbackPage.title")

    object FeedbackPageUploadPhoto : StringKey("feedbackPage.uploadPhoto")

    object FeedbackPageUploadingPhoto : StringKey("feedbackPage.uploadingPhoto")

    /**
     * This key's section is "feedback", not "feedbackPage". By path, "feedback.retry" sorts before
     * every "feedbackPage." path because '.' (0x2E) is lower than 'P' (0x50), yet the object sorts
     * after them because "FeedbackR" follows "FeedbackP". It is also absent from allKeys, so
     * findByPath("feedback.retry") returns null.
     */
    object FeedbackRetry : StringKey("feedback.retry")

    /**
     * The section is "giftProject", and both of its keys are in allKeys. The "View" in
     * GiftProjectViewMyTools belongs to the tail "viewMyTools", so
     * findByPath("giftProject.viewMyTools") returns that object and "giftProjectView.myTools"
     * returns null.
     */
    object GiftProjectOpen : StringKey("giftProject.open")

    object GiftProjectViewMyTools : StringKey("giftProject.viewMyTools")

    object GroupChatPageAdmin : StringKey("groupChatPage.admin")

    object GroupChatPageCancel : StringKey("groupChatPage.cancel")

    object GroupChatPageChangeGroupAvatar : StringKey("groupChatPage.changeGroupAvatar")

    object GroupChatPageChatWithFriendsOrAtMacaron : StringKey("groupChatPage.chatWithFriendsOrAtMacaron")

    object GroupChatPageChooseFromLibrary : StringKey("groupChatPage.chooseFromLibrary")

    /**
     * ConfirmDismissGroup and ConfirmQuitGroup pair with DismissGroup and QuitGroup further down;
     * the Confirm forms sort first because 'C' precedes 'D' and 'Q'. DismissingGroup and
     * QuittingGroup sit directly after DismissGroup and QuitGroup.
     */
    object GroupChatPageConfirmDismissGroup : StringKey("groupChatPage.confirmDismissGroup")

    object GroupChatPageConfirmQuitGroup : StringKey("groupChatPage.confirmQuitGroup")

    object GroupChatPageConnectIsABitSlow : StringKey("groupChatPage.connectIsABitSlow")

    object GroupChatPageContentViolation : StringKey("groupChatPage.contentViolation")

    object GroupChatPageCopyToFriends : StringKey("groupChatPage.copyToFriends")

    object GroupChatPageDescriptionOptional : StringKey("groupChatPage.descriptionOptional")

    object GroupChatPageDescriptionPlaceholder : StringKey("groupChatPage.descriptionPlaceholder")

    object GroupChatPageDismissGroup : StringKey("groupChatPage.dismissGroup")

    object GroupChatPageDismissingGroup : StringKey("groupChatPage.dismissingGroup")

    object GroupChatPageEdit : StringKey("groupChatPage.edit")

    object GroupChatPageError : StringKey("groupChatPage.error")

    object GroupChatPageGroupName : StringKey("groupChatPage.groupName")

    /**
     * This key is in allKeys, and findByPath matches its tail "helpUsKeepTheCommuunitySafe" only
     * with the letters exactly as written.
     */
    object GroupChatPageHelpUsKeepTheCommuunitySafe : StringKey("groupChatPage.helpUsKeepTheCommuunitySafe")

    object GroupChatPageInviteCodeCopied : StringKey("groupChatPage.inviteCodeCopied")

    object GroupChatPageInviteFriendsToChat : StringKey("groupChatPage.inviteFriendsToChat")

    object GroupChatPageJoinGroup : StringKey("groupChatPage.joinGroup")

    object GroupChatPageJoinedGroupSuccessfully : StringKey("groupChatPage.joinedGroupSuccessfully")

    object GroupChatPageLoading : StringKey("groupChatPage.loading")

    object GroupChatPageLoadingFailed : StringKey("groupChatPage.loadingFailed")

    object GroupChatPageMe : StringKey("groupChatPage.me")

    object GroupChatPageMembers : StringKey("groupChatPage.members")

    object GroupChatPageMsgs : StringKey("groupChatPage.msgs")

    object GroupChatPageMute : StringKey("groupChatPage.mute")

    object GroupChatPageNewGroup : StringKey("groupChatPage.newGroup")

    object GroupChatPageNoMembers : StringKey("groupChatPage.noMembers")

    object GroupChatPageOk : StringKey("groupChatPage.ok")

    object GroupChatPageOpen : StringKey("groupChatPage.open")

    object GroupChatPageOwner : StringKey("groupChatPage.owner")

    object GroupChatPageProjectDeleted : StringKey("groupChatPage.projectDeleted")

    /**
     * GroupChatPageQuit and GroupChatPageQuitConfirm, just below, are the two GroupChatPage keys
     * missing from allKeys. findByPath returns null for "groupChatPage.quit" but an object for
     * "groupChatPage.quitGroup". By name, Quit precedes QuitConfirm, QuitGroup and QuittingGroup,
     * because the capitals 'C' and 'G' sort ahead of the lowercase 't'.
     */
    object GroupChatPageQuit : StringKey("groupChatPage.quit")

    object GroupChatPageQuitConfirm : StringKey("groupChatPage.quitConfirm")

    object GroupChatPageQuitGroup : StringKey("groupChatPage.quitGroup")

    object GroupChatPageQuittingGroup : StringKey("groupChatPage.quittingGroup")

    object GroupChatPageRead : StringKey("groupChatPage.read")

    object GroupChatPageReport : StringKey("groupChatPage.report")

    object GroupChatPageRetry : StringKey("groupChatPage.retry")

    object GroupChatPageSave : StringKey("groupChatPage.save")

    object GroupChatPageSendMessageFailed : StringKey("groupChatPage.sendMessageFailed")

    /**
     * Share, ShareDescription, ShareToAddMembers and ShareYourThoughts follow each other by the
     * prefix rule and then by the letters 'D', 'T' and 'Y'.
     */
    object GroupChatPageShare : StringKey("groupChatPage.share")

    object GroupChatPageShareDescription : StringKey("groupChatPage.shareDescription")

    object GroupChatPageShareToAddMembers : StringKey("groupChatPage.shareToAddMembers")

    object GroupChatPageShareYourThoughts : StringKey("groupChatPage.shareYourThoughts")

    object GroupChatPageSuccess : StringKey("groupChatPage.success")

    object GroupChatPageTakePhoto : StringKey("groupChatPage.takePhoto")

    object GroupChatPageTheUserHasLoggedInOnAntherDevice : StringKey("groupChatPage.theUserHasLoggedInOnAntherDevice")

    object GroupChatPageUnmute : StringKey("groupChatPage.unmute")

    /**
     * The tail "playbookSubTitle" keeps a capital T, so findByPath("homeBanner.playbookSubtitle")
     * returns null. By name, SubTitle sorts before Title since 'S' precedes 'T'.
     */
    object HomeBannerPlaybookSubTitle : StringKey("homeBanner.playbookSubTitle")

    object HomeBannerPlaybookTitle : StringKey("homeBanner.playbookTitle")

    /**
     * Every InviteFriendsPage object is listed in allKeys, including all twenty
     * RecommendationMessage keys, so findByPath resolves each of these paths.
     */
    object InviteFriendsPageClaim : StringKey("inviteFriendsPage.claim")

    object InviteFriendsPageClaimFailed : StringKey("inviteFriendsPage.claimFailed")

    object InviteFriendsPageCopy : StringKey("inviteFriendsPage.copy")

    object InviteFriendsPageCopyInvitationSuccess : StringKey("inviteFriendsPage.copyInvitationSuccess")

    object InviteFriendsPageDownloadLink : StringKey("inviteFriendsPage.downloadLink")

    /**
     * The digits "30" sit inside the tail and are copied into the object name unchanged. Nothing
     * in this class reads them as a number.
     */
    object InviteFriendsPageEarn30AlmondsInstantlyWithAReferralCode : StringKey("inviteFriendsPage.earn30AlmondsInstantlyWithAReferralCode")

    /**
     * Earned sorts before EnterMyReferralCodeForRewards and EnterReferralCode because "Ea"
     * precedes "En". EnterMy then precedes EnterReferral since 'M' precedes 'R'.
     */
    object InviteFriendsPageEarned : StringKey("inviteFriendsPage.earned")

    object InviteFriendsPageEnterMyReferralCodeForRewards : StringKey("inviteFriendsPage.enterMyReferralCodeForRewards")

    object InviteFriendsPageEnterReferralCode : StringKey("inviteFriendsPage.enterReferralCode")

    object InviteFriendsPageFriendReferralCode : StringKey("inviteFriendsPage.friendReferralCode")

    object InviteFriendsPageGotIt : StringKey("inviteFriendsPage.gotIt")

    object InviteFriendsPageGreatJobYouAreOnARoll : StringKey("inviteFriendsPage.greatJobYouAreOnARoll")

    object InviteFriendsPageHaveAFriendsReferralCode : StringKey("inviteFriendsPage.haveAFriendsReferralCode")

    object InviteFriendsPageInvalidReferralCode : StringKey("inviteFriendsPage.invalidReferralCode")

    object InviteFriendsPageInviteFriends : StringKey("inviteFriendsPage.inviteFriends")

    /**
     * The capital X inside "inviteXPersonToGet" is part of the path text, and findByPath matches
     * it like any other letter. This class gives it no other meaning.
     */
    object InviteFriendsPageInviteXPersonToGet : StringKey("inviteFriendsPage.inviteXPersonToGet")

    object InviteFriendsPageJoinOurDiscordNow : StringKey("inviteFriendsPage.joinOurDiscordNow")

    object InviteFriendsPageLoadingFailed : StringKey("inviteFriendsPage.loadingFailed")

    object InviteFriendsPageNeedAReferralCode : StringKey("inviteFriendsPage.needAReferralCode")

    object InviteFriendsPageNetworkError : StringKey("inviteFriendsPage.networkError")

    /**
     * The number is only part of the path and implies no ordering or range. In alphabetical
     * order, 1 is followed directly by 10 through 19, and 2 by 20.
     */
    object InviteFriendsPageRecommendationMessage1 : StringKey("inviteFriendsPage.recommendationMessage1")

    object InviteFriendsPageRecommendationMessage10 : StringKey("inviteFriendsPage.recommendationMessage10")

    object InviteFriendsPageRecommendationMessage11 : StringKey("inviteFriendsPage.recommendationMessage11")

    object InviteFriendsPageRecommendationMessage12 : StringKey("inviteFriendsPage.recommendationMessage12")

    object InviteFriendsPageRecommendationMessage13 : StringKey("inviteFriendsPage.recommendationMessage13")

    object InviteFriendsPageRecommendationMessage14 : StringKey("inviteFriendsPage.recommendationMessage14")

    object InviteFriendsPageRecommendationMessage15 : StringKey("inviteFriendsPage.recommendationMessage15")

    object InviteFriendsPageRecommendationMessage16 : StringKey("inviteFriendsPage.recommendationMessage16")

    object InviteFriendsPageRecommendationMessage17 : StringKey("inviteFriendsPage.recommendationMessage17")

    object InviteFriendsPageRecommendationMessage18 : StringKey("inviteFriendsPage.recommendationMessage18")

    object InviteFriendsPageRecommendationMessage19 : StringKey("inviteFriendsPage.recommendationMessage19")

    object InviteFriendsPageRecommendationMessage2 : StringKey("inviteFriendsPage.recommendationMessage2")

    object InviteFriendsPageRecommendationMessage20 : StringKey("inviteFriendsPage.recommendationMessage20")

    object InviteFriendsPageRecommendationMessage3 : StringKey("inviteFriendsPage.recommendationMessage3")

    object InviteFriendsPageRecommendationMessage4 : StringKey("inviteFriendsPage.recommendationMessage4")

    object InviteFriendsPageRecommendationMessage5 : StringKey("inviteFriendsPage.recommendationMessage5")

    object InviteFriendsPageRecommendationMessage6 : StringKey("inviteFriendsPage.recommendationMessage6")

    object InviteFriendsPageRecommendationMessage7 : StringKey("inviteFriendsPage.recommendationMessage7")

    object InviteFriendsPageRecommendationMessage8 : StringKey("inviteFriendsPage.recommendationMessage8")

    object InviteFriendsPageRecommendationMessage9 : StringKey("inviteFriendsPage.recommendationMessage9")

    /**
     * ReferFriendsEarnAlmonds comes right after RecommendationMessage9 because "Rec" sorts before
     * "Ref". Any further RecommendationMessage key would still fall before it.
     */
    object InviteFriendsPageReferFriendsEarnAlmonds : StringKey("inviteFriendsPage.referFriendsEarnAlmonds")

    object InviteFriendsPageShareReferralCodeDescription : StringKey("inviteFriendsPage.shareReferralCodeDescription")

    /**
     * InviteFriendsPageToEarnPoints and NoteAppHomeViewToEarnPoints share the tail "toEarnPoints"
     * under different sections. Both are in allKeys, and findByPath picks between them only by the
     * section.
     */
    object InviteFriendsPageToEarnPoints : StringKey("inviteFriendsPage.toEarnPoints")

    object InviteFriendsPageYouCantUseYourOwnReferralCode : StringKey("inviteFriendsPage.youCantUseYourOwnReferralCode")

    /**
     * YouCantUseYourOwnReferralCode precedes YouHaveEarned because 'C' sorts before 'H'.
     * YouHaveEarned precedes YouHaveObtainedAllRewards because 'E' sorts before 'O'.
     */
    object InviteFriendsPageYouHaveEarned : StringKey("inviteFriendsPage.youHaveEarned")

    object InviteFriendsPageYouHaveObtainedAllRewards : StringKey("inviteFriendsPage.youHaveObtainedAllRewards")

    /**
     * The section prefix "markdownWebViewScreen" keeps its inner capitals, so the object name
     * differs from it only in its first letter. Both keys of this section are in allKeys.
     */
    object MarkdownWebViewScreenCopyLink : StringKey("markdownWebViewScreen.copyLink")

    object MarkdownWebViewScreenLinkCopied : StringKey("markdownWebViewScreen.linkCopied")

    /**
     * The myDaldeNixView section is separate from daldeNixHeader; a path under one prefix never
     * matches a key of the other. Every key of this section except Nevermind is in allKeys.
     */
    object MyDaldeNixViewAPasswordIsRequiredToOpenOrUseTheApp : StringKey("myDaldeNixView.aPasswordIsRequiredToOpenOrUseTheApp")

    object MyDaldeNixViewCancel : StringKey("myDaldeNixView.cancel")

    object MyDaldeNixViewCopyLinkAndPassword : StringKey("myDaldeNixView.copyLinkAndPassword")

    object MyDaldeNixViewCopySuccessfully : StringKey("myDaldeNixView.copySuccessfully")

    object MyDaldeNixViewCurrent : StringKey("myDaldeNixView.current")

    object MyDaldeNixViewDeleteProject : StringKey("myDaldeNixView.deleteProject")

    /**
     * These three keys differ only in their last word. The object names copy the path text letter
     * for letter, so searching for a path finds its object.
     */
    object MyDaldeNixViewEmpthLogOne : StringKey("myDaldeNixView.empthLogOne")

    /**
     * Alphabetical order gives One, Three, Two, so these keys do not follow counting order. A new
     * EmpthLogFour would go before EmpthLogOne, since 'F' precedes 'O'.
     */
    object MyDaldeNixViewEmpthLogThree : StringKey("myDaldeNixView.empthLogThree")

    object MyDaldeNixViewEmpthLogTwo : StringKey("myDaldeNixView.empthLogTwo")

    object MyDaldeNixViewFriendsProjects : StringKey("myDaldeNixView.friendsProjects")

    object MyDaldeNixViewGetAndOpen : StringKey("myDaldeNixView.getAndOpen")

    /**
     * IWantToShareSomethingUsefulWithYou comes before IfYourfriendSharesAnAppLinkWithYou because,
     * after the shared "I", the capital 'W' (0x57) sorts below the lowercase 'f' (0x66).
     */
    object MyDaldeNixViewIWantToShareSomethingUsefulWithYou : StringKey("myDaldeNixView.iWantToShareSomethingUsefulWithYou")

    /**
     * The lowercase "Yourfriend" matches the path exactly, and the casing is kept in the
     * object name.
     */
    object MyDaldeNixViewIfYourfriendSharesAnAppLinkWithYou : StringKey("myDaldeNixView.ifYourfriendSharesAnAppLinkWithYou")

    /**
     * MyDaldeNixViewLater, PublishToCommunityViewLater and WebAppBrowserLater are three separate
     * later paths, and all three are in allKeys.
     */
    object MyDaldeNixViewLater : StringKey("myDaldeNixView.later")

    object MyDaldeNixViewLink : StringKey("myDaldeNixView.link")

    object MyDaldeNixViewLoadingErrorDescription : StringKey("myDaldeNixView.loadingErrorDescription")

    object MyDaldeNixViewLoadingErrorTitle : StringKey("myDaldeNixView.loadingErrorTitle")

    object MyDaldeNixViewMakeYourselfAtHomeFriend : StringKey("myDaldeNixView.makeYourselfAtHomeFriend")

    /**
     * findByPath("myDaldeNixView.nevermind") returns null because this object is not in allKeys,
     * while its neighbours resolve.
     */
    object MyDaldeNixViewNevermind : StringKey("myDaldeNixView.nevermind")

    object MyDaldeNixViewOk : StringKey("myDaldeNixView.ok")

    /**
     * Password precedes PasswordIsIncorrect as its prefix, and both come before PasteLink because
     * "Pass" sorts before "Past".
     */
    object MyDaldeNixViewPassword : StringKey("myDaldeNixView.password")

    object MyDaldeNixViewPasswordIsIncorrect : StringKey("myDaldeNixView.passwordIsIncorrect")

    object MyDaldeNixViewPasteLink : StringKey("myDaldeNixView.pasteLink")

    /**
     * PasteLink and PasteTheLink are separate tails in this section, and NoteAppHomeViewPasteLink
     * is a third key with the same tail as the first. Each resolves only with its own section
     * before the dot.
     */
    object MyDaldeNixViewPasteTheLink : StringKey("myDaldeNixView.pasteTheLink")

    object MyDaldeNixViewPleaseEnterPassword : StringKey("myDaldeNixView.pleaseEnterPassword")

    object MyDaldeNixViewProjectIsDeleted : StringKey("myDaldeNixView.projectIsDeleted")

    object MyDaldeNixViewRefresh : StringKey("myDaldeNixView.refresh")

    /**
     * Restore precedes RestoreSuccess as its prefix. SubscriptionPageRestore and
     * PriceCardViewRestoreSubscription are other restore-related paths under their own sections.
     */
    object MyDaldeNixViewRestore : StringKey("myDaldeNixView.restore")

    object MyDaldeNixViewRestoreSuccess : StringKey("myDaldeNixView.restoreSuccess")

    object MyDaldeNixViewRetry : StringKey("myDaldeNixView.retry")

    /**
     * RevertToThisVersion and WebAppBrowserRevert have different tails in different sections, so
     * neither path finds the other.
     */
    object MyDaldeNixViewRevertToThisVersion : StringKey("myDaldeNixView.revertToThisVersion")

    object MyDaldeNixViewShare : StringKey("myDaldeNixView.share")

    object MyDaldeNixViewShareProject : StringKey("myDaldeNixView.shareProject")

    object MyDaldeNixViewStartBuild : StringKey("myDaldeNixView.startBuild")

    object MyDaldeNixViewSubmit : StringKey("myDaldeNixView.submit")

    /**
     * TheLinkIsInvalid, TheProjectIsCurrentlyUnderMaintenance and TheSharedLinkHasExpired precede
     * ThisProjectHasBeenAdded, because "The" sorts before "Thi" ('e' before 'i').
     */
    object MyDaldeNixViewTheLinkIsInvalid : StringKey("myDaldeNixView.theLinkIsInvalid")

    object MyDaldeNixViewTheProjectIsCurrentlyUnderMaintenance : StringKey("myDaldeNixView.theProjectIsCurrentlyUnderMaintenance")

    object MyDaldeNixViewTheSharedLinkHasExpired : StringKey("myDaldeNixView.theSharedLinkHasExpired")

    object MyDaldeNixViewThisProjectHasBeenAdded : StringKey("myDaldeNixView.thisProjectHasBeenAdded")

    object MyDaldeNixViewUpdateContent : StringKey("myDaldeNixView.updateContent")

    object MyDaldeNixViewUpdateHistory : StringKey("myDaldeNixView.updateHistory")

    object MyDaldeNixViewUseItWithFriends : StringKey("myDaldeNixView.useItWithFriends")

    object MyDaldeNixViewYouNeedAPasswordToAccessThis : StringKey("myDaldeNixView.youNeedAPasswordToAccessThis")

    object MyDaldeNixViewYourCurrentVersionWillBePreserved : StringKey("myDaldeNixView.yourCurrentVersionWillBePreserved")

    object MyDaldeNixViewYourFriendHasSharedAProjectWithYou : StringKey("myDaldeNixView.yourFriendHasSharedAProjectWithYou")

    /**
     * Every NoteAppHomeView key is in allKeys, so findByPath resolves each of these paths.
     */
    object NoteAppHomeViewCanBeEarned : StringKey("noteAppHomeView.canBeEarned")

    object NoteAppHomeViewCancel : StringKey("noteAppHomeView.cancel")

    object NoteAppHomeViewChatWithMacaron : StringKey("noteAppHomeView.chatWithMacaron")

    object NoteAppHomeViewConnecting : StringKey("noteAppHomeView.connecting")

    object NoteAppHomeViewDelete : StringKey("noteAppHomeView.delete")

    /**
     * DeleteProject is a tail in four sections: appCommon, myDaldeNixView, noteAppHomeView and
     * webAppBrowser. Only the appCommon one is absent from allKeys. DeleteProjectMessage, here and
     * under webAppBrowser, extends it and so sorts right after it.
     */
    object NoteAppHomeViewDeleteProject : StringKey("noteAppHomeView.deleteProject")

    object NoteAppHomeViewDeleteProjectMessage : StringKey("noteAppHomeView.deleteProjectMessage")

    object NoteAppHomeViewFeedbackDescription : StringKey("noteAppHomeView.feedbackDescription")

    object NoteAppHomeViewFeedbackTitle : StringKey("noteAppHomeView.feedbackTitle")

    /**
     * InTotalCanBeEarned is a separate entry from CanBeEarned at the top of this section. They sit
     * far apart in sorted order because one starts with 'I' and the other with 'C'.
     */
    object NoteAppHomeViewInTotalCanBeEarned : StringKey("noteAppHomeView.inTotalCanBeEarned")

    object NoteAppHomeViewJoinMacaronCommunity : StringKey("noteAppHomeView.joinMacaronCommunity")

    object NoteAppHomeViewLetsSeeWhatMacaronCanDo : StringKey("noteAppHomeView.letsSeeWhatMacaronCanDo")

    object NoteAppHomeViewLoading : StringKey("noteAppHomeView.loading")

    object NoteAppHomeViewLoadingFailed : StringKey("noteAppHomeView.loadingFailed")

    object NoteAppHomeViewLongPressToPinToFavorites : StringKey("noteAppHomeView.longPressToPinToFavorites")

    object NoteAppHomeViewMine : StringKey("noteAppHomeView.mine")

    object NoteAppHomeViewMinorDelay : StringKey("noteAppHomeView.minorDelay")

    object NoteAppHomeViewMyFrequentlyUsed : StringKey("noteAppHomeView.myFrequentlyUsed")

    object NoteAppHomeViewNewProject : StringKey("noteAppHomeView.newProject")

    object NoteAppHomeViewNoApps : StringKey("noteAppHomeView.noApps")

    object NoteAppHomeViewNoAppsDescription : StringKey("noteAppHomeView.noAppsDescription")

    object NoteAppHomeViewOurPlaybook : StringKey("noteAppHomeView.ourPlaybook")

    object NoteAppHomeViewPasteLink : StringKey("noteAppHomeView.pasteLink")

    /**
     * Pin and Unpin are separate entries that sit far apart in sorted order. PriceCardViewPin is a
     * third pin path under another section.
     */
    object NoteAppHomeViewPin : StringKey("noteAppHomeView.pin")

    object NoteAppHomeViewReferYourFriends : StringKey("noteAppHomeView.referYourFriends")

    object NoteAppHomeViewRetry : StringKey("noteAppHomeView.retry")

    /**
     * Same suffix as MyDaldeNixViewShare but a separate key under the noteAppHomeView prefix, so
     * the two entries can hold different text.
     */
    object NoteAppHomeViewShare : StringKey("noteAppHomeView.share")

    object NoteAppHomeViewShareProject : StringKey("noteAppHomeView.shareProject")

    object NoteAppHomeViewShareWithMe : StringKey("noteAppHomeView.shareWithMe")

    object NoteAppHomeViewSubscribeToAddProjectsToFavoritesForQuickerAccess : StringKey("noteAppHomeView.subscribeToAddProjectsToFavoritesForQuickerAccess")

    object NoteAppHomeViewTellMacaronTheProjectYouWant : StringKey("noteAppHomeView.tellMacaronTheProjectYouWant")

    object NoteAppHomeViewToEarnPoints : StringKey("noteAppHomeView.toEarnPoints")

    object NoteAppHomeViewUnpin : StringKey("noteAppHomeView.unpin")

    object NoteAppHomeViewUsed : StringKey("noteAppHomeView.used")

    object NoteAppHomeViewVersionHistory : StringKey("noteAppHomeView.versionHistory")

    object NoteAppHomeViewViewAll : StringKey("noteAppHomeView.viewAll")

    /**
     * The section here is "notificationSetting", in the singular, while
     * SettingsPageNotificationSettings has the tail "notificationSettings" under settingsPage. The
     * two paths share no section and cannot be swapped.
     */
    object NotificationSettingFromMacaron : StringKey("notificationSetting.fromMacaron")

    object NotificationSettingNoNotificationsCreatedYet : StringKey("notificationSetting.noNotificationsCreatedYet")

    /**
     * Get precedes GetAgain as its prefix, and both precede Open; ThisProjectHasBeenTakenDown
     * closes the section. All four keys are in allKeys.
     */
    object PasscodeGetProjectCardGet : StringKey("passcodeGetProjectCard.get")

    object PasscodeGetProjectCardGetAgain : StringKey("passcodeGetProjectCard.getAgain")

    object PasscodeGetProjectCardOpen : StringKey("passcodeGetProjectCard.open")

    object PasscodeGetProjectCardThisProjectHasBeenTakenDown : StringKey("passcodeGetProjectCard.thisProjectHasBeenTakenDown")

    /**
     * All ten PineconeBuySheetView keys are in allKeys. ConsumeAlmondsDescription sorts before
     * ConsumptionHistory because after the shared "Consum", 'e' precedes 'p'.
     */
    object PineconeBuySheetViewConsumeAlmondsDescription : StringKey("pineconeBuySheetView.consumeAlmondsDescription")

    object PineconeBuySheetViewConsumptionHistory : StringKey("pineconeBuySheetView.consumptionHistory")

    object PineconeBuySheetViewCurrentBalance : StringKey("pineconeBuySheetView.currentBalance")

    object PineconeBuySheetViewError : StringKey("pineconeBuySheetView.error")

    object PineconeBuySheetViewLoadingPackages : StringKey("pineconeBuySheetView.loadingPackages")

    object PineconeBuySheetViewNoPackagesAvailable : StringKey("pineconeBuySheetView.noPackagesAvailable")

    object PineconeBuySheetViewPurchaseSuccessful : StringKey("pineconeBuySheetView.purchaseSuccessful")

    /**
     * TopUp precedes TopUpAlmonds as its prefix. ProjectGenerationCardViewTopUp and
     * SubscriptionCoinViewTopUpTitle are top-up paths in other sections, and the second of them is
     * not in allKeys.
     */
    object PineconeBuySheetViewTopUp : StringKey("pineconeBuySheetView.topUp")

    object PineconeBuySheetViewTopUpAlmonds : StringKey("pineconeBuySheetView.topUpAlmonds")

    object PineconeBuySheetViewUnexpectedError : StringKey("pineconeBuySheetView.unexpectedError")

    /**
     * Annually and Monthly are separate entries, placed by their spelling, with 'A' near the top
     * and 'M' further down.
     */
    object PriceCardViewAnnually : StringKey("priceCardView.annually")

    object PriceCardViewCallMins : StringKey("priceCardView.callMins")

    object PriceCardViewChooseYourPlan : StringKey("priceCardView.chooseYourPlan")

    /**
     * Classic and Sweet appear both here and under subscriptionCoinView. The paths differ in their
     * section, so PriceCardViewClassic and SubscriptionCoinViewClassic are two keys, and both are
     * in allKeys.
     */
    object PriceCardViewClassic : StringKey("priceCardView.classic")

    object PriceCardViewCurrentSubscription : StringKey("priceCardView.currentSubscription")

    object PriceCardViewFree : StringKey("priceCardView.free")

    object PriceCardViewLoadingSubscriptionPlans : StringKey("priceCardView.loadingSubscriptionPlans")

    object PriceCardViewManageSubscribe : StringKey("priceCardView.manageSubscribe")

    object PriceCardViewMonthly : StringKey("priceCardView.monthly")

    /**
     * This entry and PriceCardViewSlashPerMonth are two separate keys.
     */
    object PriceCardViewPerMonth : StringKey("priceCardView.perMonth")

    object PriceCardViewPin : StringKey("priceCardView.pin")

    object PriceCardViewPrivacyPolicy : StringKey("priceCardView.privacyPolicy")

    object PriceCardViewRestoreSubscription : StringKey("priceCardView.restoreSubscription")

    /**
     * The word "Slash" belongs to the tail, so this object sorts under 'S', four entries after
     * PerMonth.
     */
    object PriceCardViewSlashPerMonth : StringKey("priceCardView.slashPerMonth")

    object PriceCardViewSubscribe : StringKey("priceCardView.subscribe")

    object PriceCardViewSubscribeNowDescription : StringKey("priceCardView.subscribeNowDescription")

    object PriceCardViewSweet : StringKey("priceCardView.sweet")

    object PriceCardViewSwitchSubscription : StringKey("priceCardView.switchSubscription")

    object PriceCardViewTermsOfService : StringKey("priceCardView.termsOfService")

    object PriceCardViewToUnlockFeaturesAndEarnPoints : StringKey("priceCardView.toUnlockFeaturesAndEarnPoints")

    object PriceCardViewTotal : StringKey("priceCardView.total")

    object PriceCardViewUnlimitedCalls : StringKey("priceCardView.unlimitedCalls")

    object PriceCardViewUnlimitedChat : StringKey("priceCardView.unlimitedChat")

    object PriceCardViewUpgradeSubscription : StringKey("priceCardView.upgradeSubscription")

    /**
     * FailedToCreate and FailedToModify share a stem, and 'C' before 'M' decides their order. All
     * ten keys of this section are in allKeys.
     */
    object ProjectGenerationCardViewFailedToCreate : StringKey("projectGenerationCardView.failedToCreate")

    object ProjectGenerationCardViewFailedToModify : StringKey("projectGenerationCardView.failedToModify")

    object ProjectGenerationCardViewMacaronIsWaiting : StringKey("projectGenerationCardView.macaronIsWaiting")

    /**
     * ProjectGenerationCardViewNewProject, NoteAppHomeViewNewProject and WebAppBrowserNewProject
     * are three keys with the tail "newProject". Each needs its own section in a lookup.
     */
    object ProjectGenerationCardViewNewProject : StringKey("projectGenerationCardView.newProject")

    object ProjectGenerationCardViewNotEnoughPoints : StringKey("projectGenerationCardView.notEnoughPoints")

    object ProjectGenerationCardViewProceedWithCreation : StringKey("projectGenerationCardView.proceedWithCreation")

    /**
     * ReadyBy also appears under webAppBrowser as a separate path. Both keys are in allKeys.
     */
    object ProjectGenerationCardViewReadyBy : StringKey("projectGenerationCardView.readyBy")

    object ProjectGenerationCardViewRetry : StringKey("projectGenerationCardView.retry")

    object ProjectGenerationCardViewStart : StringKey("projectGenerationCardView.start")

    object ProjectGenerationCardViewTopUp : StringKey("projectGenerationCardView.topUp")

    /**
     * This key keeps an uppercase "PublishToCommunityComponent" prefix, unlike the lowercase
     * prefixes around it.
     */
    object PublishToCommunityComponentProjectCode : StringKey("PublishToCommunityComponent.projectCode")

    /**
     * By path, the capital-led "PublishToCommunityComponent." sorts ahead of this lowercase
     * section and sits in the first block of allKeys. By object name the two sections sit side by
     * side, 'C' before 'V'.
     */
    object PublishToCommunityViewConfirm : StringKey("publishToCommunityView.confirm")

    object PublishToCommunityViewCopyProjectCode : StringKey("publishToCommunityView.copyProjectCode")

    object PublishToCommunityViewCreateYourOwnProjectCode : StringKey("publishToCommunityView.createYourOwnProjectCode")

    object PublishToCommunityViewLater : StringKey("publishToCommunityView.later")

    object PublishToCommunityViewOtherAreEnjoyingYourProjectStoppingNewWillRemove : StringKey("publishToCommunityView.otherAreEnjoyingYourProjectStoppingNewWillRemove")

    object PublishToCommunityViewPublishToCommunity : StringKey("publishToCommunityView.publishToCommunity")

    object PublishToCommunityViewPublishYourProjectForEveryone : StringKey("publishToCommunityView.publishYourProjectForEveryone")

    object PublishToCommunityViewStopSharing : StringKey("publishToCommunityView.stopSharing")

    object PublishToCommunityViewSubmit : StringKey("publishToCommunityView.submit")

    object PublishToCommunityViewThePublicVersionIsAnOldOne : StringKey("publishToCommunityView.thePublicVersionIsAnOldOne")

    object PublishToCommunityViewUpdate : StringKey("publishToCommunityView.update")

    /**
     * FirstSubtitle precedes FirstTitle because 'S' (0x53) sorts before 'T' (0x54). The Second
     * pair below is ordered the same way.
     */
    object PushPermissionSheetViewFirstSubtitle : StringKey("pushPermissionSheetView.firstSubtitle")

    /**
     * The objects are sorted by name, so "First" and "Second" keys are not in screen order.
     */
    object PushPermissionSheetViewFirstTitle : StringKey("pushPermissionSheetView.firstTitle")

    /**
     * LetStayConnected and NotificationsAreCurrentlyDisabled fall between the First and Second
     * pairs, since 'L' and 'N' sort between 'F' and 'S'.
     */
    object PushPermissionSheetViewLetStayConnected : StringKey("pushPermissionSheetView.letStayConnected")

    object PushPermissionSheetViewNotificationsAreCurrentlyDisabled : StringKey("pushPermissionSheetView.notificationsAreCurrentlyDisabled")

    object PushPermissionSheetViewSecondSubtitle : StringKey("pushPermissionSheetView.secondSubtitle")

    object PushPermissionSheetViewSecondTitle : StringKey("pushPermissionSheetView.secondTitle")

    object PushPermissionSheetViewSure : StringKey("pushPermissionSheetView.sure")

    /**
     * Loading precedes LoadingMore as its prefix. All eight keys of this section are in allKeys.
     */
    object RefreshControlsToolLoading : StringKey("refreshControlsTool.loading")

    object RefreshControlsToolLoadingMore : StringKey("refreshControlsTool.loadingMore")

    object RefreshControlsToolNoMoreData : StringKey("refreshControlsTool.noMoreData")

    object RefreshControlsToolPullDownToRefresh : StringKey("refreshControlsTool.pullDownToRefresh")

    object RefreshControlsToolRefreshCompleted : StringKey("refreshControlsTool.refreshCompleted")

    object RefreshControlsToolRefreshing : StringKey("refreshControlsTool.refreshing")

    /**
     * ReleaseToLoadMore precedes ReleaseToRefreshImmediately since 'L' sorts before 'R'.
     * RefreshCompleted and Refreshing sit above them because "Refr" precedes "Rele".
     */
    object RefreshControlsToolReleaseToLoadMore : StringKey("refreshControlsTool.releaseToLoadMore")

    object RefreshControlsToolReleaseToRefreshImmediately : StringKey("refreshControlsTool.releaseToRefreshImmediately")

    object ResourceCardCancel : StringKey("resourceCard.cancel")

    object ResourceCardRemove : StringKey("resourceCard.remove")

    /**
     * RemoveReferenceMessage precedes RemoveReferenceTitle because 'M' sorts before 'T', and
     * Remove comes before both as their shared prefix. ResourceCardCancel precedes all three since
     * 'C' sorts before 'R'.
     */
    object ResourceCardRemoveReferenceMessage : StringKey("resourceCard.removeReferenceMessage")

    object ResourceCardRemoveReferenceTitle : StringKey("resourceCard.removeReferenceTitle")

    object SettingsPageAbout : StringKey("settingsPage.about")

    /**
     * AccountDeleted precedes AccountDeletedMessage as its prefix. Both precede AccountManagement
     * and AccountSettings, since 'D' sorts before 'M' and 'S'.
     */
    object SettingsPageAccountDeleted : StringKey("settingsPage.accountDeleted")

    object SettingsPageAccountDeletedMessage : StringKey("settingsPage.accountDeletedMessage")

    object SettingsPageAccountManagement : StringKey("settingsPage.accountManagement")

    object SettingsPageAccountSettings : StringKey("settingsPage.accountSettings")

    object SettingsPageAppFeedback : StringKey("settingsPage.appFeedback")

    object SettingsPageAppName : StringKey("settingsPage.appName")

    object SettingsPageAppVersion : StringKey("settingsPage.appVersion")

    object SettingsPageCancel : StringKey("settingsPage.cancel")

    object SettingsPageCannotSendEmail : StringKey("settingsPage.cannotSendEmail")

    object SettingsPageCannotSendEmailMessage : StringKey("settingsPage.cannotSendEmailMessage")

    /**
     * Copied precedes CopySuccessful because "Copi" sorts before "Copy", with 'i' below 'y'.
     */
    object SettingsPageCopied : StringKey("settingsPage.copied")

    object SettingsPageCopySuccessful : StringKey("settingsPage.copySuccessful")

    object SettingsPageDelete : StringKey("settingsPage.delete")

    object SettingsPageDeleteAccountMessage : StringKey("settingsPage.deleteAccountMessage")

    object SettingsPageDeleteAccountTitle : StringKey("settingsPage.deleteAccountTitle")

    /**
     * Developer comes before DeveloperSettings as its prefix, and both come before Device because
     * "Deve" sorts before "Devi".
     */
    object SettingsPageDeveloper : StringKey("settingsPage.developer")

    object SettingsPageDeveloperSettings : StringKey("settingsPage.developerSettings")

    object SettingsPageDevice : StringKey("settingsPage.device")

    object SettingsPageDone : StringKey("settingsPage.done")

    object SettingsPageEditProfile : StringKey("settingsPage.editProfile")

    object SettingsPageEnglish : StringKey("settingsPage.english")

    object SettingsPageFeedback : StringKey("settingsPage.feedback")

    object SettingsPageFeedbackEmailBody : StringKey("settingsPage.feedbackEmailBody")

    object SettingsPageInappropriateElements : StringKey("settingsPage.inappropriateElements")

    object SettingsPageInviteDescription : StringKey("settingsPage.inviteDescription")

    object SettingsPageInviteTitle : StringKey("settingsPage.inviteTitle")

    object SettingsPageInviteYourFriends : StringKey("settingsPage.inviteYourFriends")

    object SettingsPageLanguage : StringKey("settingsPage.language")

    object SettingsPageLetsMacaronTogether : StringKey("settingsPage.letsMacaronTogether")

    object SettingsPageLoading : StringKey("settingsPage.loading")

    object SettingsPageManageSubscriptions : StringKey("settingsPage.manageSubscriptions")

    /**
     * NickName precedes NicknameLimit and NicknameRequired because, after "Nick", the capital 'N'
     * (0x4E) sorts below the lowercase 'n' (0x6E). A new tail "nicknameTooLong" would land after
     * all three.
     */
    object SettingsPageNickName : StringKey("settingsPage.nickName")

    /**
     * This path spells "nickname" in lowercase, while SettingsPageNickName uses "nickName". Each
     * path must be copied exactly rather than rebuilt from the object name.
     */
    object SettingsPageNicknameLimit : StringKey("settingsPage.nicknameLimit")

    object SettingsPageNicknameRequired : StringKey("settingsPage.nicknameRequired")

    object SettingsPageNotLoggedIn : StringKey("settingsPage.notLoggedIn")

    /**
     * NotLoggedIn precedes NotificationSettings because 'L' (0x4C) sorts below 'i' (0x69).
     */
    object SettingsPageNotificationSettings : StringKey("settingsPage.notificationSettings")

    object SettingsPageOk : StringKey("settingsPage.ok")

    object SettingsPagePrivacyPolicy : StringKey("settingsPage.privacyPolicy")

    object SettingsPageRateInAppStore : StringKey("settingsPage.rateInAppStore")

    object SettingsPageSelectLanguage : StringKey("settingsPage.selectLanguage")

    object SettingsPageSignOut : StringKey("settingsPage.signOut")

    /**
     * SignOutMessage and SignOutTitle, the next key, are the only SettingsPage keys absent from
     * allKeys. findByPath("settingsPage.signOut") returns an object, while
     * "settingsPage.signOutMessage" returns null.
     */
    object SettingsPageSignOutMessage : StringKey("settingsPage.signOutMessage")

    object SettingsPageSignOutTitle : StringKey("settingsPage.signOutTitle")

    object SettingsPageSystemVersion : StringKey("settingsPage.systemVersion")

    object SettingsPageTermsAndPrivacy : StringKey("settingsPage.termsAndPrivacy")

    /**
     * TermsOfService appears under authPage, priceCardView and settingsPage as three separate
     * paths, and all three are in allKeys.
     */
    object SettingsPageTermsOfService : StringKey("settingsPage.termsOfService")

    object SettingsPageTitle : StringKey("settingsPage.title")

    object SettingsPageUpdateFailed : StringKey("settingsPage.updateFailed")

    object SettingsPageUpdateSuccessful : StringKey("settingsPage.updateSuccessful")

    object SettingsPageUserAgreement : StringKey("settingsPage.userAgreement")

    object SettingsPageUserId : StringKey("settingsPage.userId")

    object SettingsPageUserInformation : StringKey("settingsPage.userInformation")

    object SettingsPageVersion : StringKey("settingsPage.version")

    /**
     * VoiceSetting is a settingsPage entry with a singular tail. The voice screen keys live under
     * the separate "voiceSettingsPage" section, as VoiceSettingsPageVoiceSettings shows.
     */
    object SettingsPageVoiceSetting : StringKey("settingsPage.voiceSetting")

    /**
     * Both the object name and the path spell "Eenter", and this string must stay as it is.
     */
    object ShowToastPleaseEenterPassword : StringKey("ShowToast.pleaseEenterPassword")

    /**
     * This section starts with an uppercase "ShowToast", unlike "settingsPage" and
     * "subscriptionCoinView". String matching is case-sensitive, so keep the case as written.
     */
    object ShowToastPleaseEnterCode : StringKey("ShowToast.pleaseEnterCode")

    /**
     * PleaseEnterCode, PleaseEnterEmail and PleaseEnterInvitationCode follow the letters 'C', 'E'
     * and 'I' of their last word. All five ShowToast keys are in allKeys.
     */
    object ShowToastPleaseEnterEmail : StringKey("ShowToast.pleaseEnterEmail")

    object ShowToastPleaseEnterInvitationCode : StringKey("ShowToast.pleaseEnterInvitationCode")

    /**
     * PleaseReEenterPassword comes last in this section because, after "Please", 'R' follows 'E'.
     */
    object ShowToastPleaseReEenterPassword : StringKey("ShowToast.pleaseReEenterPassword")

    /**
     * Every SubscriptionCoinView key is in allKeys except five: LoadingProducts,
     * ProductFetchFailed, TopUpTitle, UnableToConnectToAppStore and VerifyingPurchase. findByPath
     * returns null for the paths of those five.
     */
    object SubscriptionCoinViewAlreadySubscribedTitle : StringKey("subscriptionCoinView.alreadySubscribedTitle")

    /**
     * Each message key that has a matching title sorts directly before it, because the title's
     * name is the message name plus "Title". AppleIdMismatch, AuthenticationRequired,
     * PurchaseFailed and ShouldRestoreSubscription each pair this way.
     */
    object SubscriptionCoinViewAppleIdMismatch : StringKey("subscriptionCoinView.appleIdMismatch")

    object SubscriptionCoinViewAppleIdMismatchTitle : StringKey("subscriptionCoinView.appleIdMismatchTitle")

    object SubscriptionCoinViewAuthenticationRequired : StringKey("subscriptionCoinView.authenticationRequired")

    object SubscriptionCoinViewAuthenticationRequiredTitle : StringKey("subscriptionCoinView.authenticationRequiredTitle")

    /**
     * BuyMoreAlmondsToCreateTemplateProjects precedes BuyMoreAlmondsToGetProjects because, after
     * the shared stem, 'C' sorts before 'G'.
     */
    object SubscriptionCoinViewBuyMoreAlmondsToCreateTemplateProjects : StringKey("subscriptionCoinView.buyMoreAlmondsToCreateTemplateProjects")

    object SubscriptionCoinViewBuyMoreAlmondsToGetProjects : StringKey("subscriptionCoinView.buyMoreAlmondsToGetProjects")

    object SubscriptionCoinViewClassic : StringKey("subscriptionCoinView.classic")

    /**
     * ClassicPinLimitExceeded and SweetPinLimitExceeded each follow their base key, Classic or
     * Sweet, as longer names with the same start.
     */
    object SubscriptionCoinViewClassicPinLimitExceeded : StringKey("subscriptionCoinView.classicPinLimitExceeded")

    object SubscriptionCoinViewCoinPurchaseSuccess : StringKey("subscriptionCoinView.coinPurchaseSuccess")

    /**
     * This is a generic title that is not tied to any one message key.
     */
    object SubscriptionCoinViewErrorTitle : StringKey("subscriptionCoinView.errorTitle")

    object SubscriptionCoinViewGetClassic : StringKey("subscriptionCoinView.getClassic")

    object SubscriptionCoinViewLoadingProducts : StringKey("subscriptionCoinView.loadingProducts")

    object SubscriptionCoinViewNetworkError : StringKey("subscriptionCoinView.networkError")

    /**
     * NetworkError precedes NetworkErrorPleaseRetry and NetworkErrorTitle as their shared prefix,
     * and PleaseRetry precedes Title since 'P' sorts before 'T'.
     */
    object SubscriptionCoinViewNetworkErrorPleaseRetry : StringKey("subscriptionCoinView.networkErrorPleaseRetry")

    object SubscriptionCoinViewNetworkErrorTitle : StringKey("subscriptionCoinView.networkErrorTitle")

    object SubscriptionCoinViewOrderCreationFailed : StringKey("subscriptionCoinView.orderCreationFailed")

    /**
     * ProductFetchFailed is absent from allKeys, unlike ProductNotAvailable and ProductNotFound
     * beside it. A lookup by its path returns null, while theirs resolve.
     */
    object SubscriptionCoinViewProductFetchFailed : StringKey("subscriptionCoinView.productFetchFailed")

    object SubscriptionCoinViewProductNotAvailable : StringKey("subscriptionCoinView.productNotAvailable")

    object SubscriptionCoinViewProductNotFound : StringKey("subscriptionCoinView.productNotFound")

    /**
     * This title uses the stem "productUnavailable", while the message keys beside it use
     * "productNotAvailable" and "productNotFound". No key has the path
     * "subscriptionCoinView.productUnavailable".
     */
    object SubscriptionCoinViewProductUnavailableTitle : StringKey("subscriptionCoinView.productUnavailableTitle")

    object SubscriptionCoinViewPurchaseFailed : StringKey("subscriptionCoinView.purchaseFailed")

    object SubscriptionCoinViewPurchaseFailedTitle : StringKey("subscriptionCoinView.purchaseFailedTitle")

    /**
     * Unlike most titles in this section, this one has no message key of the same stem beside
     * it.
     */
    object SubscriptionCoinViewPurchaseIncompleteTitle : StringKey("subscriptionCoinView.purchaseIncompleteTitle")

    object SubscriptionCoinViewShouldRestoreSubscription : StringKey("subscriptionCoinView.shouldRestoreSubscription")

    object SubscriptionCoinViewShouldRestoreSubscriptionTitle : StringKey("subscriptionCoinView.shouldRestoreSubscriptionTitle")

    object SubscriptionCoinViewSubscriptionActivatedSuccessfully : StringKey("subscriptionCoinView.subscriptionActivatedSuccessfully")

    object SubscriptionCoinViewSubscriptionRequiredForPin : StringKey("subscriptionCoinView.subscriptionRequiredForPin")

    object SubscriptionCoinViewSubscriptionRestoredSuccessfully : StringKey("subscriptionCoinView.subscriptionRestoredSuccessfully")

    object SubscriptionCoinViewSubscriptionServiceNotAvailable : StringKey("subscriptionCoinView.subscriptionServiceNotAvailable")

    object SubscriptionCoinViewSweet : StringKey("subscriptionCoinView.sweet")

    object SubscriptionCoinViewSweetPinLimitExceeded : StringKey("subscriptionCoinView.sweetPinLimitExceeded")

    object SubscriptionCoinViewTopUpTitle : StringKey("subscriptionCoinView.topUpTitle")

    object SubscriptionCoinViewUnableToConnectToAppStore : StringKey("subscriptionCoinView.unableToConnectToAppStore")

    object SubscriptionCoinViewUnknownError : StringKey("subscriptionCoinView.unknownError")

    object SubscriptionCoinViewVerificationFailed : StringKey("subscriptionCoinView.verificationFailed")

    object SubscriptionCoinViewVerifyingPurchase : StringKey("subscriptionCoinView.verifyingPurchase")

    /**
     * The subscriptionPage section is separate from subscriptionCoinView, and none of its five
     * keys is in allKeys, so findByPath("subscriptionPage.restore") returns null. By name it
     * follows SubscriptionCoinView because 'C' sorts before 'P'.
     */
    object SubscriptionPageMinute : StringKey("subscriptionPage.minute")

    object SubscriptionPageMonth : StringKey("subscriptionPage.month")

    object SubscriptionPageNo : StringKey("subscriptionPage.no")

    object SubscriptionPagePrivacyPolicy : StringKey("subscriptionPage.privacyPolicy")

    object SubscriptionPageRestore : StringKey("subscriptionPage.restore")

    /**
     * The section is "tabbarPage" with a lowercase b, mirrored as "Tabbar" in the object names, so
     * findByPath("tabBarPage.chat") returns null. All three keys are in allKeys.
     */
    object TabbarPageChat : StringKey("tabbarPage.chat")

    object TabbarPagePlaybook : StringKey("tabbarPage.playbook")

    object TabbarPageSettings : StringKey("tabbarPage.settings")

    /**
     * This path is the bare string "10", with no section name, so it breaks the naming rule at
     * the top of this class.
     */
    object Text10 : StringKey("10")

    /**
     * Only five of the sixteen VoiceSettingsPage keys are in allKeys: AreYouSureYouWantToSignOut,
     * Cancel, MacaronVoiceSelection, SignOut and VoiceSettings. findByPath returns null for the
     * other eleven paths, this one included.
     */
    object VoiceSettingsPageAlmondstoredaysAgo : StringKey("voiceSettingsPage.almondstoredaysAgo")

    object VoiceSettingsPageAreYouSureYouWantToSignOut : StringKey("voiceSettingsPage.areYouSureYouWantToSignOut")

    object VoiceSettingsPageCancel : StringKey("voiceSettingsPage.cancel")

    object VoiceSettingsPageCopy : StringKey("voiceSettingsPage.copy")

    object VoiceSettingsPageCustomVoice : StringKey("voiceSettingsPage.customVoice")

    object VoiceSettingsPageDone : StringKey("voiceSettingsPage.done")

    object VoiceSettingsPageEnterYourAlomndsCodeBelow : StringKey("voiceSettingsPage.enterYourAlomndsCodeBelow")

    object VoiceSettingsPageMacaronDefault : StringKey("voiceSettingsPage.macaronDefault")

    object VoiceSettingsPageMacaronVoiceSelection : StringKey("voiceSettingsPage.macaronVoiceSelection")

    object VoiceSettingsPageShare : StringKey("voiceSettingsPage.share")

    /**
     * VoiceSettingsPageSignOut and SettingsPageSignOut are two keys with the tail "signOut", and
     * both are in allKeys. SignOutSuccessful, the next key, is not.
     */
    object VoiceSettingsPageSignOut : StringKey("voiceSettingsPage.signOut")

    object VoiceSettingsPageSignOutSuccessful : StringKey("voiceSettingsPage.signOutSuccessful")

    object VoiceSettingsPageSystemDefault : StringKey("voiceSettingsPage.systemDefault")

    object VoiceSettingsPageVoiceSample : StringKey("voiceSettingsPage.voiceSample")

    object VoiceSettingsPageVoiceSettings : StringKey("voiceSettingsPage.voiceSettings")

    /**
     * The tail uses a lowercase "you" inside "whatWouldyouLike", and the object name keeps it, so
     * the name and the path differ only in the first letter of the tail.
     */
    object VoiceSettingsPageWhatWouldyouLikeToNameYourInvitationCode : StringKey("voiceSettingsPage.whatWouldyouLikeToNameYourInvitationCode")

    /**
     * Every WebAppBrowser key is in allKeys, so findByPath resolves each of these paths.
     */
    object WebAppBrowserAreYouSureYouWantToCancel : StringKey("webAppBrowser.areYouSureYouWantToCancel")

    object WebAppBrowserCancel : StringKey("webAppBrowser.cancel")

    /**
     * Cancel precedes CancelFailed and CancelSuccess as their prefix, and 'F' sorts before 'S'.
     * AreYouSureYouWantToCancel comes before all three because 'A' precedes 'C'.
     */
    object WebAppBrowserCancelFailed : StringKey("webAppBrowser.cancelFailed")

    object WebAppBrowserCancelSuccess : StringKey("webAppBrowser.cancelSuccess")

    /**
     * CannotConnectToTheServer, CannotFindTheServer and CannotLoadContentFromNetwork follow the
     * letters 'C', 'F' and 'L' after "Cannot".
     */
    object WebAppBrowserCannotConnectToTheServer : StringKey("webAppBrowser.cannotConnectToTheServer")

    object WebAppBrowserCannotFindTheServer : StringKey("webAppBrowser.cannotFindTheServer")

    object WebAppBrowserCannotLoadContentFromNetwork : StringKey("webAppBrowser.cannotLoadContentFromNetwork")

    object WebAppBrowserConfirm : StringKey("webAppBrowser.confirm")

    /**
     * The order runs Delete, DeleteFailed, DeleteProject, DeleteProjectMessage, DeleteSuccess.
     * DeleteProjectMessage sits inside that run because it extends DeleteProject, and 'P' precedes
     * 'S'.
     */
    object WebAppBrowserDelete : StringKey("webAppBrowser.delete")

    object WebAppBrowserDeleteFailed : StringKey("webAppBrowser.deleteFailed")

    object WebAppBrowserDeleteProject : StringKey("webAppBrowser.deleteProject")

    object WebAppBrowserDeleteProjectMessage : StringKey("webAppBrowser.deleteProjectMessage")

    object WebAppBrowserDeleteSuccess : StringKey("webAppBrowser.deleteSuccess")

    object WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat : StringKey("webAppBrowser.downloadTheMacaronAppPasteThisMessageInTheChat")

    object WebAppBrowserDropYourProjectCodeInMacaronChatToOpen : StringKey("webAppBrowser.dropYourProjectCodeInMacaronChatToOpen")

    object WebAppBrowserError : StringKey("webAppBrowser.error")

    object WebAppBrowserErrorSubtitle : StringKey("webAppBrowser.errorSubtitle")

    /**
     * The tail "invalidURLFormat" keeps "URL" in capitals, while "noUrlToShare" below uses "Url".
     * Each path matches only with its own casing, so findByPath("webAppBrowser.invalidUrlFormat")
     * returns null.
     */
    object WebAppBrowserInvalidURLFormat : StringKey("webAppBrowser.invalidURLFormat")

    object WebAppBrowserLater : StringKey("webAppBrowser.later")

    object WebAppBrowserLoading : StringKey("webAppBrowser.loading")

    object WebAppBrowserNetworkConnectionLost : StringKey("webAppBrowser.networkConnectionLost")

    object WebAppBrowserNetworkError : StringKey("webAppBrowser.networkError")

    object WebAppBrowserNewProject : StringKey("webAppBrowser.newProject")

    object WebAppBrowserNoInternetConnection : StringKey("webAppBrowser.noInternetConnection")

    object WebAppBrowserNoUrlToShare : StringKey("webAppBrowser.noUrlToShare")

    object WebAppBrowserOk : StringKey("webAppBrowser.ok")

    /**
     * ProjectBrokenSubtitle precedes ProjectBrokenTitle since 'S' sorts before 'T'.
     * ProjectIdNotAvailable follows both, because "ProjectI" sorts after "ProjectB".
     */
    object WebAppBrowserProjectBrokenSubtitle : StringKey("webAppBrowser.projectBrokenSubtitle")

    object WebAppBrowserProjectBrokenTitle : StringKey("webAppBrowser.projectBrokenTitle")

    object WebAppBrowserProjectIdNotAvailable : StringKey("webAppBrowser.projectIdNotAvailable")

    object WebAppBrowserReadyBy : StringKey("webAppBrowser.readyBy")

    object WebAppBrowserRefresh : StringKey("webAppBrowser.refresh")

    object WebAppBrowserRequestTimeout : StringKey("webAppBrowser.requestTimeout")

    object WebAppBrowserRetry : StringKey("webAppBrowser.retry")

    object WebAppBrowserRevert : StringKey("webAppBrowser.revert")

    object WebAppBrowserSendThisInChat : StringKey("webAppBrowser.sendThisInChat")

    object WebAppBrowserShare : StringKey("webAppBrowser.share")

    object WebAppBrowserSuccess : StringKey("webAppBrowser.success")

    /**
     * Like invalidURLFormat, the tail "unsupportedURLType" keeps "URL" in capitals, and any lookup
     * must use that casing.
     */
    object WebAppBrowserUnsupportedURLType : StringKey("webAppBrowser.unsupportedURLType")

    object WebAppBrowserUseAProjectCode : StringKey("webAppBrowser.useAProjectCode")

    /**
     * WhyDoIWait is a key of its own. The longer
     * ActivityIndicatorWhyDoIHaveToWaitForLongerInThePast lives in another section, and the two
     * paths share only "whyDoI" after the dot.
     */
    object WebAppBrowserWhyDoIWait : StringKey("webAppBrowser.whyDoIWait")

    object WebAppBrowserYouHaveNotUsedThisToolInAWhile : StringKey("webAppBrowser.youHaveNotUsedThisToolInAWhile")

    /**
     * As with ActivityIndicatorLoadingAlomnds and VoiceSettingsPageEnterYourAlomndsCodeBelow, the
     * letters of this tail are kept as written. findByPath resolves this key only for that exact
     * text.
     */
    object WebAppBrowserYourAlomndsWillBeRefundedAfterCancellation : StringKey("webAppBrowser.yourAlomndsWillBeRefundedAfterCancellation")

    /**
     * WelcomeTextViewWelcomeTitle and DaldeNixHeaderWelcomeTitle share the tail "welcomeTitle"
     * under different sections, and both are in allKeys.
     */
    object WelcomeTextViewDescription : StringKey("welcomeTextView.description")

    /**
     * This is the last object by name, so a key that sorts after it goes below here. A new key
     * also needs an entry in allKeys under its section heading if lookups by path are to find it.
     */
    object WelcomeTextViewWelcomeTitle : StringKey("welcomeTextView.welcomeTitle")

    /**
     * allKeys exposes keys as one list, for code that has to walk all keys rather than name one,
     * and findByPath looks a path up in that list.
     */
    companion object {
        /**
         * This is a getter, so each read builds and returns a new list. Callers that loop over it
         * repeatedly should read it once and keep the result. On the JVM, keep it a getter instead
         * of a stored val. A stored list would be built while StringKey itself is being
         * initialized. If that initialization was set off by first touching one of these objects,
         * that object's instance is not yet assigned, and the stored list would hold null in its
         * place. Reading the objects only when the getter runs avoids this. Nothing ties this list
         * to the declared objects: a new key object appears here only if it is added by hand, and
         * some declared keys (for example the ActivityIndicator ones) are not listed yet.
         * Nothing removes duplicates either, so listing an object twice yields it twice. The order
         * follows the section comments and is not declaration order. For example,
         * AgentChatViewAudioFeatureComing comes first in its section, ahead of
         * AgentChatViewAccessPhotos. Code that needs a stable or sorted order must sort by
         * path itself.
         */
        val allKeys: List<StringKey>
            get() = listOf(
                AccountSettingsPageAccount,
                AccountSettingsPageDelete,
                AccountSettingsPageDeleteAccount,
                AccountSettingsPageDeleteInfo,
                AccountSettingsPageHiddenAppleEmail,
                AccountSettingsPageId,
                BeginnerPageBack,
                BeginnerPageHiMacaron,
                BeginnerPageIveBeenWaitingSoLongForYou,
                BeginnerPageQuestionnaireSubmissionFailedPleaseResubmit,
                BeginnerPageTapAnywhere,
                BeginnerPageTheQuestionnaireIsBeingSubmittedPleaseWait,
                BeginnerPageWhatKindofPalDoYouClickWithBest,
                PublishToCommunityComponentProjectCode,
                ShowToastPleaseEenterPassword,
                ShowToastPleaseEnterCode,
                ShowToastPleaseEnterEmail,
                ShowToastPleaseEnterInvitationCode,
                ShowToastPleaseReEenterPassword,

                // Agent Chat View
                AgentChatViewAudioFeatureComing,
                AgentChatViewAccessPhotos,
                AgentChatViewAllowMicrophoneAccess,
                AgentChatViewAllowPhotoPermission,
                AgentChatViewBackgroundClean,
                AgentChatViewBuildYourFirstProject,
                AgentChatViewCameraAccessNeeded,
                AgentChatViewCameraAccessNeededDescription,
                AgentChatViewCancel,
                AgentChatViewChatNotInitialized,
                AgentChatViewClickToInterrupt,
                AgentChatViewEnhance,
                AgentChatViewGenerate3d,
                AgentChatViewGenerating,
                AgentChatViewGoTo,
                AgentChatViewGoToSettings,
                AgentChatViewIdentifyOrEditPictures,
                AgentChatViewListening,
                AgentChatViewMacaronIsNotReady,
                AgentChatViewManage,
                AgentChatViewMaxedOut,
                AgentChatViewMessageIsEmpty,
                AgentChatViewMicrophoneAccessTip,
                AgentChatViewOpen,
                AgentChatViewOpenSettings,
                AgentChatViewPhoto,
                AgentChatViewPicture,
                AgentChatViewPlaceholderGenerating,
                AgentChatViewPlaceholderIdle,
                AgentChatViewPlaceholderInitializing,
                AgentChatViewPlaceholderRequesting,
                AgentChatViewPlaybook,
                AgentChatViewRecents,
                AgentChatViewRefineColors,
                AgentChatViewSeeYourSparkToday,
                AgentChatViewSelectMorePhoto,
                AgentChatViewUpscale,
                AgentChatViewVoiceTimeUsedUp,
                AgentChatViewWelcomeMessage,
                // Android Save to Album
                AndroidSaveToAlbumCancel,
                AndroidSaveToAlbumFailedDownload,
                AndroidSaveToAlbumFailedSaveToast,
                AndroidSaveToAlbumNeedPermissionToast,
                AndroidSaveToAlbumSave,
                AndroidSaveToAlbumSaveError,
                AndroidSaveToAlbumSaveImageDecs,
                AndroidSaveToAlbumSaveImageTitle,
                AndroidSaveToAlbumSavedToast,
                AndroidSaveToAlbumSavingToast,

                // App Update Page (AppUpdatePage)
                AppUpdateAlreadyOnTheLatestVersion,
                AppUpdateCheckForUpdates,
                AppUpdateNewVersionAvailable,
                AppUpdateUpdateNowToEnjoyMacaronLatestImprovements,
                AppUpdateUpdatingQuietlyInTheBackground,
                AppUpdateUpgradeNow,

                // Auth Page
                AuthPageAgreeAndContinue,
                AuthPageByContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy,
                AuthPageCode,
                AuthPageConfirmYourEmail,
                AuthPageConfirmYourPassword,
                AuthPageContinueNext,
                AuthPageContinueWithApple,
                AuthPageContinueWithEmail,
                AuthPageContinueWithGoogle,
                AuthPageDisagree,
                AuthPageEmail,
                AuthPageEnterPassword,
                AuthPageForgotPassword,
                AuthPageGoogleLoginFailed,
                AuthPageJoinDiscordToGetAnInvitationCode,
                AuthPageLoggingIn,
                AuthPageLogin,
                AuthPageLoginFailed,
                AuthPageLoginOrSignUp,
                AuthPageLoginTitle,
                AuthPageOk,
                AuthPageOr,
                AuthPagePassword,
                AuthPagePleaseEnter,
                AuthPagePleaseEnterTheCodeWeSentTo,
                AuthPagePrivacyPolicy,
                AuthPageReEnterPassword,
                AuthPageResend,
                AuthPageResendIn,
                AuthPageResetYourPassword,
                AuthPageSetYourPassword,
                AuthPageSwitchAccount,
                AuthPageTermsOfService,
                AuthPageTheInvitationCode,
                AuthPageTwoPasswordsAreInconsistent,
                AuthPageUseEmail,
                AuthPageUserPrivacyPolicy,
                AuthPageWelcomeToMacaron,

                // Chat List Page (ChatListPage)
                ChatListPageAllProjects,
                ChatListPageAskYourFriendToInivteYou,
                ChatListPageEnterTheGroupCode,
                ChatListPageFailedToGetGroupInfo,
                ChatListPageJoinChatWithCode,
                ChatListPageMe,
                ChatListPageMyProjects,
                ChatListPageNeverMissAMessageTurnOnNotificationsNow,
                ChatListPageNewChat,
                ChatListPagePleaseEnterTheGroupChatCode,
                ChatListPagePleaseEnterValidInviteCode,
                ChatListPageSubmit,
                ChatListPageTellMacaronTheMiniAppYourWant,
                ChatListPageTurnOn,
                ChatListPageViewAll,

                // Common / Shared (CommonShared)
                CommonApiOperationFailed,
                CommonCancel,
                CommonDelete,
                CommonKindTips,
                CommonNetworkConnectionTimedOut,
                CommonOk,
                CommonProcessing,
                CommonSubmit,
                CommonSubmitting,
                CommonTheOperationFailedPleaseTryAgainLater,

                // Community Page (CommunityPage)
                CommunityPageRefresh,
                CommunityPageWeakinternetconnection,
                CommunityPageAddToMine,
                CommunityPageAlreadyGot,
                CommunityPageBuildWithMacaron,
                CommunityPageCancel,
                CommunityPageChatWithMacaron,
                CommunityPageGet,
                CommunityPageGetItNow,
                CommunityPageLoading,
                CommunityPageLoadingError,
                CommunityPageLoadingErrorDescription,
                CommunityPageMore,
                CommunityPageNoData,
                CommunityPageNoMore,
                CommunityPageNoProjects,
                CommunityPageObtained,
                CommunityPageOk,
                CommunityPageOurPlaybook,
                CommunityPageProjectDescription,
                CommunityPageRefreshing,
                CommunityPageRetry,
                CommunityPageTitle,
                CommunityPageYouMightAlsoLike,

                // Creating Status View (CreatingStatusView)
                CreatingStatusViewCreatingDescription,
                CreatingStatusViewCreatingTitle,

                // Feedback Page (FeedbackPage)
                FeedbackPageCancelAction,
                FeedbackPageEmailPlaceholder,
                FeedbackPageEmailToContact,
                FeedbackPageFeedbackSubmitted,
                FeedbackPageFeedbackThankYou1,
                FeedbackPageFeedbackThankYou2,
                FeedbackPageImageUploadError,
                FeedbackPageIssueDescription,
                FeedbackPageIssueDescriptionPlaceholder,
                FeedbackPageIssueDescriptionRequired,
                FeedbackPageMaxPhotosLimit,
                FeedbackPagePhotoSelectionError,
                FeedbackPagePleaseEnterDescription,
                FeedbackPagePleaseEnterValidEmail,
                FeedbackPageProjectFeedbackCellSubtitle,
                FeedbackPageProjectFeedbackCellTitle,
                FeedbackPageProjectFeedbackSubtitle,
                FeedbackPageProjectFeedbackTitle1,
                FeedbackPageProjectFeedbackTitle2,
                FeedbackPageProjectRating,
                FeedbackPageProjectRatingRequired,
                FeedbackPageSelectFromPhotoLibrary,
                FeedbackPageSubmit,
                FeedbackPageSubmitError,
                FeedbackPageSubmitting,
                FeedbackPageTakePhoto,
                FeedbackPageTitle,
                FeedbackPageUploadPhoto,
                FeedbackPageUploadingPhoto,

                // Gift Project View (GiftProjectView)
                GiftProjectOpen,
                GiftProjectViewMyTools,

                // Group Chat Page
                GroupChatPageAdmin,
                GroupChatPageCancel,
                GroupChatPageChangeGroupAvatar,
                GroupChatPageChatWithFriendsOrAtMacaron,
                GroupChatPageChooseFromLibrary,
                GroupChatPageConfirmDismissGroup,
                GroupChatPageConfirmQuitGroup,
                GroupChatPageConnectIsABitSlow,
                GroupChatPageContentViolation,
                GroupChatPageCopyToFriends,
                GroupChatPageDescriptionOptional,
                GroupChatPageDescriptionPlaceholder,
                GroupChatPageDismissGroup,
                GroupChatPageDismissingGroup,
                GroupChatPageEdit,
                GroupChatPageError,
                GroupChatPageGroupName,
                GroupChatPageHelpUsKeepTheCommuunitySafe,
                GroupChatPageInviteCodeCopied,
                GroupChatPageInviteFriendsToChat,
                GroupChatPageJoinGroup,
                GroupChatPageJoinedGroupSuccessfully,
                GroupChatPageLoading,
                GroupChatPageLoadingFailed,
                GroupChatPageMe,
                GroupChatPageMembers,
                GroupChatPageMsgs,
                GroupChatPageMute,
                GroupChatPageNewGroup,
                GroupChatPageNoMembers,
                GroupChatPageOk,
                GroupChatPageOpen,
                GroupChatPageOwner,
                GroupChatPageProjectDeleted,
                GroupChatPageQuitGroup,
                GroupChatPageQuittingGroup,
                GroupChatPageRead,
                GroupChatPageReport,
                GroupChatPageRetry,
                GroupChatPageSave,
                GroupChatPageSendMessageFailed,
                GroupChatPageShare,
                GroupChatPageShareDescription,
                GroupChatPageShareToAddMembers,
                GroupChatPageShareYourThoughts,
                GroupChatPageSuccess,
                GroupChatPageTakePhoto,
                GroupChatPageTheUserHasLoggedInOnAntherDevice,
                GroupChatPageUnmute,

                // Home Banner Playbook (HomeBannerPlaybook)
                HomeBannerPlaybookSubTitle,
                HomeBannerPlaybookTitle,

                // Invite Friends Page (InviteFriendsPage)
                InviteFriendsPageClaim,
                InviteFriendsPageClaimFailed,
                InviteFriendsPageCopy,
                InviteFriendsPageCopyInvitationSuccess,
                InviteFriendsPageDownloadLink,
                InviteFriendsPageEarn30AlmondsInstantlyWithAReferralCode,
                InviteFriendsPageEarned,
                InviteFriendsPageEnterMyReferralCodeForRewards,
                InviteFriendsPageEnterReferralCode,
                InviteFriendsPageFriendReferralCode,
                InviteFriendsPageGotIt,
                InviteFriendsPageGreatJobYouAreOnARoll,
                InviteFriendsPageHaveAFriendsReferralCode,
                InviteFriendsPageInvalidReferralCode,
                InviteFriendsPageInviteFriends,
                InviteFriendsPageInviteXPersonToGet,
                InviteFriendsPageJoinOurDiscordNow,
                InviteFriendsPageLoadingFailed,
                InviteFriendsPageNeedAReferralCode,
                InviteFriendsPageNetworkError,
                InviteFriendsPageRecommendationMessage1,
                InviteFriendsPageRecommendationMessage10,
                InviteFriendsPageRecommendationMessage11,
                InviteFriendsPageRecommendationMessage12,
                InviteFriendsPageRecommendationMessage13,
                InviteFriendsPageRecommendationMessage14,
                InviteFriendsPageRecommendationMessage15,
                InviteFriendsPageRecommendationMessage16,
                InviteFriendsPageRecommendationMessage17,
                InviteFriendsPageRecommendationMessage18,
                InviteFriendsPageRecommendationMessage19,
                InviteFriendsPageRecommendationMessage2,
                InviteFriendsPageRecommendationMessage20,
                InviteFriendsPageRecommendationMessage3,
                InviteFriendsPageRecommendationMessage4,
                InviteFriendsPageRecommendationMessage5,
                InviteFriendsPageRecommendationMessage6,
                InviteFriendsPageRecommendationMessage7,
                InviteFriendsPageRecommendationMessage8,
                InviteFriendsPageRecommendationMessage9,
                InviteFriendsPageReferFriendsEarnAlmonds,
                InviteFriendsPageShareReferralCodeDescription,
                InviteFriendsPageToEarnPoints,
                InviteFriendsPageYouCantUseYourOwnReferralCode,
                InviteFriendsPageYouHaveEarned,
                InviteFriendsPageYouHaveObtainedAllRewards,

                // Markdown WebView Screen (MarkdownWebViewScreen)
                MarkdownWebViewScreenCopyLink,
                MarkdownWebViewScreenLinkCopied,

                // Mini Apps Header (DaldeNixHeader)
                DaldeNixHeaderInputPlaceholder,
                DaldeNixHeaderSeparatorText,
                DaldeNixHeaderWelcomeTitle,

                // My Mini Apps View (MyDaldeNixView)
                MyDaldeNixViewAPasswordIsRequiredToOpenOrUseTheApp,
                MyDaldeNixViewCancel,
                MyDaldeNixViewCopyLinkAndPassword,
                MyDaldeNixViewCopySuccessfully,
                MyDaldeNixViewCurrent,
                MyDaldeNixViewDeleteProject,
                MyDaldeNixViewEmpthLogOne,
                MyDaldeNixViewEmpthLogThree,
                MyDaldeNixViewEmpthLogTwo,
                MyDaldeNixViewFriendsProjects,
                MyDaldeNixViewGetAndOpen,
                MyDaldeNixViewIWantToShareSomethingUsefulWithYou,
                MyDaldeNixViewIfYourfriendSharesAnAppLinkWithYou,
                MyDaldeNixViewLater,
                MyDaldeNixViewLink,
                MyDaldeNixViewLoadingErrorDescription,
                MyDaldeNixViewLoadingErrorTitle,
                MyDaldeNixViewMakeYourselfAtHomeFriend,
                MyDaldeNixViewOk,
                MyDaldeNixViewPassword,
                MyDaldeNixViewPasswordIsIncorrect,
                MyDaldeNixViewPasteLink,
                MyDaldeNixViewPasteTheLink,
                MyDaldeNixViewPleaseEnterPassword,
                MyDaldeNixViewProjectIsDeleted,
                MyDaldeNixViewRefresh,
                MyDaldeNixViewRestore,
                MyDaldeNixViewRestoreSuccess,
                MyDaldeNixViewRetry,
                MyDaldeNixViewRevertToThisVersion,
                MyDaldeNixViewShare,
                MyDaldeNixViewShareProject,
                MyDaldeNixViewStartBuild,
                MyDaldeNixViewSubmit,
                MyDaldeNixViewTheLinkIsInvalid,
                MyDaldeNixViewTheProjectIsCurrentlyUnderMaintenance,
                MyDaldeNixViewTheSharedLinkHasExpired,
                MyDaldeNixViewThisProjectHasBeenAdded,
                MyDaldeNixViewUpdateContent,
                MyDaldeNixViewUpdateHistory,
                MyDaldeNixViewUseItWithFriends,
                MyDaldeNixViewYouNeedAPasswordToAccessThis,
                MyDaldeNixViewYourCurrentVersionWillBePreserved,
                MyDaldeNixViewYourFriendHasSharedAProjectWithYou,

                // Note App Home View (NoteAppHomeView)
                NoteAppHomeViewCanBeEarned,
                NoteAppHomeViewCancel,
                NoteAppHomeViewChatWithMacaron,
                NoteAppHomeViewConnecting,
                NoteAppHomeViewDelete,
                NoteAppHomeViewDeleteProject,
                NoteAppHomeViewDeleteProjectMessage,
                NoteAppHomeViewFeedbackDescription,
                NoteAppHomeViewFeedbackTitle,
                NoteAppHomeViewInTotalCanBeEarned,
                NoteAppHomeViewJoinMacaronCommunity,
                NoteAppHomeViewLetsSeeWhatMacaronCanDo,
                NoteAppHomeViewLoading,
                NoteAppHomeViewLoadingFailed,
                NoteAppHomeViewLongPressToPinToFavorites,
                NoteAppHomeViewMine,
                NoteAppHomeViewMinorDelay,
                NoteAppHomeViewMyFrequentlyUsed,
                NoteAppHomeViewNewProject,
                NoteAppHomeViewNoApps,
                NoteAppHomeViewNoAppsDescription,
                NoteAppHomeViewOurPlaybook,
                NoteAppHomeViewPasteLink,
                NoteAppHomeViewPin,
                NoteAppHomeViewReferYourFriends,
                NoteAppHomeViewRetry,
                NoteAppHomeViewShare,
                NoteAppHomeViewShareProject,
                NoteAppHomeViewShareWithMe,
                NoteAppHomeViewSubscribeToAddProjectsToFavoritesForQuickerAccess,
                NoteAppHomeViewTellMacaronTheProjectYouWant,
                NoteAppHomeViewToEarnPoints,
                NoteAppHomeViewUnpin,
                NoteAppHomeViewUsed,
                NoteAppHomeViewVersionHistory,
                NoteAppHomeViewViewAll,

                // Notification Setting
                NotificationSettingFromMacaron,
                NotificationSettingNoNotificationsCreatedYet,

                // Passcode Get Project Card (PasscodeGetProjectCard)
                PasscodeGetProjectCardGet,
                PasscodeGetProjectCardGetAgain,
                PasscodeGetProjectCardOpen,
                PasscodeGetProjectCardThisProjectHasBeenTakenDown,

                // Pinecone Buy Sheet View (PineconeBuySheetView)
                PineconeBuySheetViewConsumeAlmondsDescription,
                PineconeBuySheetViewConsumptionHistory,
                PineconeBuySheetViewCurrentBalance,
                PineconeBuySheetViewError,
                PineconeBuySheetViewLoadingPackages,
                PineconeBuySheetViewNoPackagesAvailable,
                PineconeBuySheetViewPurchaseSuccessful,
                PineconeBuySheetViewTopUp,
                PineconeBuySheetViewTopUpAlmonds,
                PineconeBuySheetViewUnexpectedError,

                // Price Card View (PriceCardView)
                PriceCardViewAnnually,
                PriceCardViewCallMins,
                PriceCardViewChooseYourPlan,
                PriceCardViewClassic,
                PriceCardViewCurrentSubscription,
                PriceCardViewFree,
                PriceCardViewLoadingSubscriptionPlans,
                PriceCardViewManageSubscribe,
                PriceCardViewMonthly,
                PriceCardViewPerMonth,
                PriceCardViewPin,
                PriceCardViewPrivacyPolicy,
                PriceCardViewRestoreSubscription,
                PriceCardViewSlashPerMonth,
                PriceCardViewSubscribe,
                PriceCardViewSubscribeNowDescription,
                PriceCardViewSweet,
                PriceCardViewSwitchSubscription,
                PriceCardViewTermsOfService,
                PriceCardViewToUnlockFeaturesAndEarnPoints,
                PriceCardViewTotal,
                PriceCardViewUnlimitedCalls,
                PriceCardViewUnlimitedChat,
                PriceCardViewUpgradeSubscription,

                // Project Generation Card View (ProjectGenerationCardView)
                ProjectGenerationCardViewFailedToCreate,
                ProjectGenerationCardViewFailedToModify,
                ProjectGenerationCardViewMacaronIsWaiting,
                ProjectGenerationCardViewNewProject,
                ProjectGenerationCardViewNotEnoughPoints,
                ProjectGenerationCardViewProceedWithCreation,
                ProjectGenerationCardViewReadyBy,
                ProjectGenerationCardViewRetry,
                ProjectGenerationCardViewStart,
                ProjectGenerationCardViewTopUp,

                // Publish to Community View (PublishToCommunityView)
                PublishToCommunityViewConfirm,
                PublishToCommunityViewCopyProjectCode,
                PublishToCommunityViewCreateYourOwnProjectCode,
                PublishToCommunityViewLater,
                PublishToCommunityViewOtherAreEnjoyingYourProjectStoppingNewWillRemove,
                PublishToCommunityViewPublishToCommunity,
                PublishToCommunityViewPublishYourProjectForEveryone,
                PublishToCommunityViewStopSharing,
                PublishToCommunityViewSubmit,
                PublishToCommunityViewThePublicVersionIsAnOldOne,
                PublishToCommunityViewUpdate,

                // Push Permission Sheet View (PushPermissionSheetView)
                PushPermissionSheetViewFirstSubtitle,
                PushPermissionSheetViewFirstTitle,
                PushPermissionSheetViewLetStayConnected,
                PushPermissionSheetViewNotificationsAreCurrentlyDisabled,
                PushPermissionSheetViewSecondSubtitle,
                PushPermissionSheetViewSecondTitle,
                PushPermissionSheetViewSure,

                // Refresh Controls Tool (RefreshControlsTool)
                RefreshControlsToolLoading,
                RefreshControlsToolLoadingMore,
                RefreshControlsToolNoMoreData,
                RefreshControlsToolPullDownToRefresh,
                RefreshControlsToolRefreshCompleted,
                RefreshControlsToolRefreshing,
                RefreshControlsToolReleaseToLoadMore,
                RefreshControlsToolReleaseToRefreshImmediately,

                // Resource Card (ResourceCard)
                ResourceCardCancel,
                ResourceCardRemove,
                ResourceCardRemoveReferenceMessage,
                ResourceCardRemoveReferenceTitle,

                // Settings Page (SettingsPage)
                SettingsPageAbout,
                SettingsPageAccountDeleted,
                SettingsPageAccountDeletedMessage,
                SettingsPageAccountManagement,
                SettingsPageAccountSettings,
                SettingsPageAppFeedback,
                SettingsPageAppName,
                SettingsPageAppVersion,
                SettingsPageCancel,
                SettingsPageCannotSendEmail,
                SettingsPageCannotSendEmailMessage,
                SettingsPageCopied,
                SettingsPageCopySuccessful,
                SettingsPageDelete,
                SettingsPageDeleteAccountMessage,
                SettingsPageDeleteAccountTitle,
                SettingsPageDeveloper,
                SettingsPageDeveloperSettings,
                SettingsPageDevice,
                SettingsPageDone,
                SettingsPageEditProfile,
                SettingsPageEnglish,
                SettingsPageFeedback,
                SettingsPageFeedbackEmailBody,
                SettingsPageInappropriateElements,
                SettingsPageInviteDescription,
                SettingsPageInviteTitle,
                SettingsPageInviteYourFriends,
                SettingsPageLanguage,
                SettingsPageLetsMacaronTogether,
                SettingsPageLoading,
                SettingsPageManageSubscriptions,
                SettingsPageNickName,
                SettingsPageNicknameLimit,
                SettingsPageNicknameRequired,
                SettingsPageNotLoggedIn,
                SettingsPageNotificationSettings,
                SettingsPageOk,
                SettingsPagePrivacyPolicy,
                SettingsPageRateInAppStore,
                SettingsPageSelectLanguage,
                SettingsPageSignOut,
                SettingsPageSystemVersion,
                SettingsPageTermsAndPrivacy,
                SettingsPageTermsOfService,
                SettingsPageTitle,
                SettingsPageUpdateFailed,
                SettingsPageUpdateSuccessful,
                SettingsPageUserAgreement,
                SettingsPageUserId,
                SettingsPageUserInformation,
                SettingsPageVersion,
                SettingsPageVoiceSetting,

                // Subscription Coin View (SubscriptionCoinView)
                SubscriptionCoinViewAlreadySubscribedTitle,
                SubscriptionCoinViewAppleIdMismatch,
                SubscriptionCoinViewAppleIdMismatchTitle,
                SubscriptionCoinViewAuthenticationRequired,
                SubscriptionCoinViewAuthenticationRequiredTitle,
                SubscriptionCoinViewBuyMoreAlmondsToCreateTemplateProjects,
                SubscriptionCoinViewBuyMoreAlmondsToGetProjects,
                SubscriptionCoinViewClassic,
                SubscriptionCoinViewClassicPinLimitExceeded,
                SubscriptionCoinViewCoinPurchaseSuccess,
                SubscriptionCoinViewErrorTitle,
                SubscriptionCoinViewGetClassic,
                SubscriptionCoinViewNetworkError,
                SubscriptionCoinViewNetworkErrorPleaseRetry,
                SubscriptionCoinViewNetworkErrorTitle,
                SubscriptionCoinViewOrderCreationFailed,
                SubscriptionCoinViewProductNotAvailable,
                SubscriptionCoinViewProductNotFound,
                SubscriptionCoinViewProductUnavailableTitle,
                SubscriptionCoinViewPurchaseFailed,
                SubscriptionCoinViewPurchaseFailedTitle,
                SubscriptionCoinViewPurchaseIncompleteTitle,
                SubscriptionCoinViewShouldRestoreSubscription,
                SubscriptionCoinViewShouldRestoreSubscriptionTitle,
                SubscriptionCoinViewSubscriptionActivatedSuccessfully,
                SubscriptionCoinViewSubscriptionRequiredForPin,
                SubscriptionCoinViewSubscriptionRestoredSuccessfully,
                SubscriptionCoinViewSubscriptionServiceNotAvailable,
                SubscriptionCoinViewSweet,
                SubscriptionCoinViewSweetPinLimitExceeded,
                SubscriptionCoinViewUnknownError,
                SubscriptionCoinViewVerificationFailed,

                // Tabbar Page (TabbarPage)
                TabbarPageChat,
                TabbarPagePlaybook,
                TabbarPageSettings,

                // Voice Settings Page
                VoiceSettingsPageAreYouSureYouWantToSignOut,
                VoiceSettingsPageCancel,
                VoiceSettingsPageMacaronVoiceSelection,
                VoiceSettingsPageSignOut,
                VoiceSettingsPageVoiceSettings,

                // Web App Browser (WebAppBrowser)
                WebAppBrowserAreYouSureYouWantToCancel,
                WebAppBrowserCancel,
                WebAppBrowserCancelFailed,
                WebAppBrowserCancelSuccess,
                WebAppBrowserCannotConnectToTheServer,
                WebAppBrowserCannotFindTheServer,
                WebAppBrowserCannotLoadContentFromNetwork,
                WebAppBrowserConfirm,
                WebAppBrowserDelete,
                WebAppBrowserDeleteFailed,
                WebAppBrowserDeleteProject,
                WebAppBrowserDeleteProjectMessage,
                WebAppBrowserDeleteSuccess,
                WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat,
                WebAppBrowserDropYourProjectCodeInMacaronChatToOpen,
                WebAppBrowserError,
                WebAppBrowserErrorSubtitle,
                WebAppBrowserInvalidURLFormat,
                WebAppBrowserLater,
                WebAppBrowserLoading,
                WebAppBrowserNetworkConnectionLost,
                WebAppBrowserNetworkError,
                WebAppBrowserNewProject,
                WebAppBrowserNoInternetConnection,
                WebAppBrowserNoUrlToShare,
                WebAppBrowserOk,
                WebAppBrowserProjectBrokenSubtitle,
                WebAppBrowserProjectBrokenTitle,
                WebAppBrowserProjectIdNotAvailable,
                WebAppBrowserReadyBy,
                WebAppBrowserRefresh,
                WebAppBrowserRequestTimeout,
                WebAppBrowserRetry,
                WebAppBrowserRevert,
                WebAppBrowserSendThisInChat,
                WebAppBrowserShare,
                WebAppBrowserSuccess,
                WebAppBrowserUnsupportedURLType,
                WebAppBrowserUseAProjectCode,
                WebAppBrowserWhyDoIWait,
                WebAppBrowserYouHaveNotUsedThisToolInAWhile,
                WebAppBrowserYourAlomndsWillBeRefundedAfterCancellation,

                // Welcome Text View
                WelcomeTextViewDescription,
                WelcomeTextViewWelcomeTitle,
            )

        // Matching is exact and case-sensitive, with a linear scan over allKeys. An unknown path
        // yields null, as does a path whose key is missing from allKeys. If two keys ever share a
        // path, the first one found wins.
        fun findByPath(path: String): StringKey? = allKeys.find { it.path == path }
    }

}
