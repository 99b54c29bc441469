package com.selvedex.macaron.shared.i18n

// Localized string keys: nested singleton key objects, grouped by the screen or
// component that shows them. Each object passes its string key up to StringKey.
sealed class StringKey private constructor(internal val key: String) {

    /**
     * Each key string has the form "group.name". The group is the object's screen or component
     * prefix with a lowercase first letter, and the name copies the rest of the object name with
     * its casing unchanged. For example, WebAppBrowserNoUrlToShare maps to
     * "webAppBrowser.noUrlToShare". Only the string is stored, so renaming an object leaves its
     * key the same, while editing a string changes which entry it names.
     */
    object ActivityIndicatorLoadingAlomnds : StringKey("activityIndicator.loadingAlomnds")
    object ActivityIndicatorThisCouldTakeSomeTime : StringKey("activityIndicator.thisCouldTakeSomeTime")

    object AppCommonMacaronProject : StringKey("appCommon.macaronProject")
    object AppCommonDeleteProject : StringKey("appCommon.deleteProject")
    object AppCommonProjects : StringKey("appCommon.projects")
    object AppCommonInstallApp : StringKey("appCommon.installApp")
    object AppCommonSharedProject : StringKey("appCommon.sharedProject")
    object AppCommonProjectInfo : StringKey("appCommon.projectInfo")

    /**
     * From here the groups are interleaved rather than kept together. Order carries no meaning,
     * because each object holds nothing but its own string.
     */
    object CommonCustom : StringKey("common.custom")
    object CommonTapToTalk : StringKey("common.tapToTalk")
    object CommonGenerate : StringKey("common.generate")
    object CommonSearch : StringKey("common.search")
    object CommonDefault : StringKey("common.default")
    /**
     * This key is the bare string "10", with no "group." prefix, so it is the one entry here that
     * breaks the naming rule above.
     */
    object Text10 : StringKey("10")
    object BrandMacaron : StringKey("brand.macaron")
    object CommonTitle : StringKey("common.title")
    object CommonDelete : StringKey("common.delete")
    object CommonLoading : StringKey("common.loading")
    object CommonNext : StringKey("common.next")
    object SubscriptionPageMinute : StringKey("subscriptionPage.minute")
    object SubscriptionPageMonth : StringKey("subscriptionPage.month")
    object SubscriptionPageNo : StringKey("subscriptionPage.no")
    object SubscriptionPagePrivacyPolicy : StringKey("subscriptionPage.privacyPolicy")
    object SubscriptionPageRestore : StringKey("subscriptionPage.restore")
    object CoverPageDescription : StringKey("coverPage.description")
    object CoverPageTitle : StringKey("coverPage.title")
    object CoverPageTryMacaron : StringKey("coverPage.tryMacaron")
    object VoiceSettingsPageCustomVoice : StringKey("voiceSettingsPage.customVoice")
    object VoiceSettingsPageSystemDefault : StringKey("voiceSettingsPage.systemDefault")
    object VoiceSettingsPageMacaronDefault : StringKey("voiceSettingsPage.macaronDefault")
    object VoiceSettingsPageVoiceSample : StringKey("voiceSettingsPage.voiceSample")
    object VoiceSettingsPageWhatWouldyouLikeToNameYourInvitationCode : StringKey("voiceSettingsPage.whatWouldyouLikeToNameYourInvitationCode")
    object VoiceSettingsPageCopy : StringKey("voiceSettingsPage.copy")
    object VoiceSettingsPageShare : StringKey("voiceSettingsPage.share")
    object VoiceSettingsPageEnterYourAlomndsCodeBelow : StringKey("voiceSettingsPage.enterYourAlomndsCodeBelow")
    object VoiceSettingsPageDone : StringKey("voiceSettingsPage.done")
    object VoiceSettingsPageAlmondstoredaysAgo : StringKey("voiceSettingsPage.almondstoredaysAgo")
    object VoiceSettingsPageSignOutSuccessful : StringKey("voiceSettingsPage.signOutSuccessful")
    object SubscriptionCoinViewTopUpTitle : StringKey("subscriptionCoinView.topUpTitle")
    object SubscriptionCoinViewProductFetchFailed : StringKey("subscriptionCoinView.productFetchFailed")
    object SubscriptionCoinViewLoadingProducts : StringKey("subscriptionCoinView.loadingProducts")
    object SubscriptionCoinViewVerifyingPurchase : StringKey("subscriptionCoinView.verifyingPurchase")
    object SubscriptionCoinViewUnableToConnectToAppStore : StringKey("subscriptionCoinView.unableToConnectToAppStore")
    object SubscriptionCoinViewNetworkError : StringKey("subscriptionCoinView.networkError")
    object ActivityIndicatorYouHaveNotUsedThisToolForAWhile : StringKey("activityIndicator.youHaveNotUsedThisToolForAWhile")
    object ActivityIndicatorWhyDoIHaveToWaitForLongerInThePast : StringKey("activityIndicator.whyDoIHaveToWaitForLongerInThePast")
    object ActivityIndicatorThisIsBecauseWhenMacaronComesUpWithANewOrMoreEfficientApproach : StringKey("activityIndicator.thisIsBecauseWhenMacaronComesUpWithANewOrMoreEfficientApproach")
    object AppCommonKeepProjectPrivate : StringKey("appCommon.keepProjectPrivate")

    object ActivityIndicatorAlmondswillbeautomaticallyrefundedif : StringKey("activityIndicator.almondswillbeautomaticallyrefundedif")
    /**
     * Other groups also have a "cancel" key, such as "voiceSettingsPage.cancel" and
     * "webAppBrowser.cancel". They are distinct strings and name separate entries, so picking the
     * key from another group reads a different entry.
     */
    object ActivityIndicatorCancel : StringKey("activityIndicator.cancel")
    object ActivityIndicatorCancelFailed : StringKey("activityIndicator.cancelFailed")
    object ActivityIndicatorCancelThis : StringKey("activityIndicator.cancelThis")
    object ActivityIndicatorCancelled : StringKey("activityIndicator.cancelled")
    object ActivityIndicatorConfirm : StringKey("activityIndicator.confirm")
    object ActivityIndicatorDelete : StringKey("activityIndicator.delete")
    object ActivityIndicatorDoYouWanttoCancel : StringKey("activityIndicator.doYouWanttoCancel")
    object ActivityIndicatorDontCancel : StringKey("activityIndicator.dontCancel")
    object ActivityIndicatorDoubleClickReminder : StringKey("activityIndicator.doubleClickReminder")
    object ActivityIndicatorError : StringKey("activityIndicator.error")
    object ActivityIndicatorFailed : StringKey("activityIndicator.failed")
    object ActivityIndicatorOk : StringKey("activityIndicator.ok")
    object ActivityIndicatorPleasedontCancelThis : StringKey("activityIndicator.pleasedontCancelThis")
    object ActivityIndicatorPleasedontunlockthisdevice : StringKey("activityIndicator.pleasedontunlockthisdevice")
    object ActivityIndicatorSuccess : StringKey("activityIndicator.success")

    object SubscriptionCoinViewSweetPinLimitExceeded : StringKey("subscriptionCoinView.sweetPinLimitExceeded")
    object SubscriptionCoinViewUnknownError : StringKey("subscriptionCoinView.unknownError")
    object SubscriptionCoinViewVerificationFailed : StringKey("subscriptionCoinView.verificationFailed")

    object TabbarPageChat : StringKey("tabbarPage.chat")
    object TabbarPagePlaybook : StringKey("tabbarPage.playbook")
    object TabbarPageSettings : StringKey("tabbarPage.settings")

    object VoiceSettingsPageAreYouSureYouWantToSignOut : StringKey("voiceSettingsPage.areYouSureYouWantToSignOut")
    object VoiceSettingsPageCancel : StringKey("voiceSettingsPage.cancel")
    object VoiceSettingsPageMacaronVoiceSelection : StringKey("voiceSettingsPage.macaronVoiceSelection")
    object VoiceSettingsPageSignOut : StringKey("voiceSettingsPage.signOut")
    object VoiceSettingsPageVoiceSettings : StringKey("voiceSettingsPage.voiceSettings")

    object WebAppBrowserAreYouSureYouWantToCancel : StringKey("webAppBrowser.areYouSureYouWantToCancel")
    object WebAppBrowserCancel : StringKey("webAppBrowser.cancel")
    object WebAppBrowserCancelFailed : StringKey("webAppBrowser.cancelFailed")
    object WebAppBrowserCancelSuccess : StringKey("webAppBrowser.cancelSuccess")
    object WebAppBrowserCannotConnectToTheServer : StringKey("webAppBrowser.cannotConnectToTheServer")
    object WebAppBrowserCannotFindTheServer : StringKey("webAppBrowser.cannotFindTheServer")
    object WebAppBrowserCannotLoadContentFromNetwork : StringKey("webAppBrowser.cannotLoadContentFromNetwork")
    object WebAppBrowserConfirm : StringKey("webAppBrowser.confirm")
    object WebAppBrowserDelete : StringKey("webAppBrowser.delete")
    object WebAppBrowserDeleteFailed : StringKey("webAppBrowser.deleteFailed")
    object WebAppBrowserDeleteProject : StringKey("webAppBrowser.deleteProject")
    object WebAppBrowserDeleteProjectMessage : StringKey("webAppBrowser.deleteProjectMessage")
    object WebAppBrowserDeleteSuccess : StringKey("webAppBrowser.deleteSuccess")
    object WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat : StringKey("webAppBrowser.downloadTheMacaronAppPasteThisMessageInTheChat")
    object WebAppBrowserDropYourProjectCodeInMacaronChatToOpen : StringKey("webAppBrowser.dropYourProjectCodeInMacaronChatToOpen")
    object WebAppBrowserError : StringKey("webAppBrowser.error")
    object WebAppBrowserErrorSubtitle : StringKey("webAppBrowser.errorSubtitle")
    object WebAppBrowserInvalidURLFormat : StringKey("webAppBrowser.invalidURLFormat")
    object WebAppBrowserLater : StringKey("webAppBrowser.later")
    object WebAppBrowserLoading : StringKey("webAppBrowser.loading")
    object WebAppBrowserNetworkConnectionLost : StringKey("webAppBrowser.networkConnectionLost")
    object WebAppBrowserNetworkError : StringKey("webAppBrowser.networkError")
    object WebAppBrowserNewProject : StringKey("webAppBrowser.newProject")
    object WebAppBrowserNoInternetConnection : StringKey("webAppBrowser.noInternetConnection")
    object WebAppBrowserNoUrlToShare : StringKey("webAppBrowser.noUrlToShare")
    object WebAppBrowserOk : StringKey("webAppBrowser.ok")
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
    object WebAppBrowserUnsupportedURLType : StringKey("webAppBrowser.unsupportedURLType")
    object WebAppBrowserUseAProjectCode : StringKey("webAppBrowser.useAProjectCode")
    object WebAppBrowserWhyDoIWait : StringKey("webAppBrowser.whyDoIWait")
    object WebAppBrowserYouHaveNotUsedThisToolInAWhile : StringKey("webAppBrowser.youHaveNotUsedThisToolInAWhile")
    object WebAppBrowserYourAlomndsWillBeRefundedAfterCancellation : StringKey("webAppBrowser.yourAlomndsWillBeRefundedAfterCancellation")

    object WelcomeTextViewDescription : StringKey("welcomeTextView.description")
    object WelcomeTextViewWelcomeTitle : StringKey("welcomeTextView.welcomeTitle")
}
