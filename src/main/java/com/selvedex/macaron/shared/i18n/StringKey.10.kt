package com.selvedex.macaron.shared.i18n

// Keys for localized strings: each nested object is one fixed key, named after the
// screen or component that uses it.
sealed class StringKey(val value: String) {

    // PublishToCommunityView
    object PublishToCommunityViewPublishToCommunity : StringKey("publishToCommunityView.publishToCommunity")
    /**
     * The value is the lookup string, built as the section name with a lowercase first letter, a
     * dot, then the key, so "PublishToCommunityView" plus "stopSharing" gives
     * "publishToCommunityView.stopSharing". Renaming an object leaves lookups unchanged, but
     * editing its value changes which string is found.
     */
    object PublishToCommunityViewPublishYourProjectForEveryone : StringKey("publishToCommunityView.publishYourProjectForEveryone")
    object PublishToCommunityViewStopSharing : StringKey("publishToCommunityView.stopSharing")
    object PublishToCommunityViewSubmit : StringKey("publishToCommunityView.submit")
    object PublishToCommunityViewThePublicVersionIsAnOldOne : StringKey("publishToCommunityView.thePublicVersionIsAnOldOne")
    object PublishToCommunityViewUpdate : StringKey("publishToCommunityView.update")

    // PushPermissionSheetView
    object PushPermissionSheetViewFirstSubtitle : StringKey("pushPermissionSheetView.firstSubtitle")
    /**
     * Within each section the objects are sorted by name, so "First" and "Second" keys are not in
     * screen order.
     */
    object PushPermissionSheetViewFirstTitle : StringKey("pushPermissionSheetView.firstTitle")
    object PushPermissionSheetViewLetStayConnected : StringKey("pushPermissionSheetView.letStayConnected")
    object PushPermissionSheetViewNotificationsAreCurrentlyDisabled : StringKey("pushPermissionSheetView.notificationsAreCurrentlyDisabled")
    object PushPermissionSheetViewSecondSubtitle : StringKey("pushPermissionSheetView.secondSubtitle")
    object PushPermissionSheetViewSecondTitle : StringKey("pushPermissionSheetView.secondTitle")
    object PushPermissionSheetViewSure : StringKey("pushPermissionSheetView.sure")

    // RefreshControlsTool
    object RefreshControlsToolLoading : StringKey("refreshControlsTool.loading")
    object RefreshControlsToolLoadingMore : StringKey("refreshControlsTool.loadingMore")
    object RefreshControlsToolNoMoreData : StringKey("refreshControlsTool.noMoreData")
    object RefreshControlsToolPullDownToRefresh : StringKey("refreshControlsTool.pullDownToRefresh")
    object RefreshControlsToolRefreshCompleted : StringKey("refreshControlsTool.refreshCompleted")
    object RefreshControlsToolRefreshing : StringKey("refreshControlsTool.refreshing")
    object RefreshControlsToolReleaseToLoadMore : StringKey("refreshControlsTool.releaseToLoadMore")
    object RefreshControlsToolReleaseToRefreshImmediately : StringKey("refreshControlsTool.releaseToRefreshImmediately")

    // ResourceCard
    object ResourceCardCancel : StringKey("resourceCard.cancel")
    object ResourceCardRemove : StringKey("resourceCard.remove")
    object ResourceCardRemoveReferenceMessage : StringKey("resourceCard.removeReferenceMessage")
    object ResourceCardRemoveReferenceTitle : StringKey("resourceCard.removeReferenceTitle")

    // SettingsPage
    object SettingsPageAbout : StringKey("settingsPage.about")
    /**
     * Because StringKey is sealed, a `when` expression over it with no `else` branch must list
     * every object. Adding or removing a key here therefore forces such expressions to be updated.
     */
    object SettingsPageAccountDeleted : StringKey("settingsPage.accountDeleted")
    object SettingsPageAccountDeletedMessage : StringKey("settingsPage.accountDeletedMessage")
    object SettingsPageAccountManagement : StringKey("settingsPage.accountManagement")
    object SettingsPageAccountSettings : StringKey("settingsPage.accountSettings")
    object SettingsPageAppFeedback : StringKey("settingsPage.appFeedback")
    object SettingsPageAppName : StringKey("settingsPage.appName")
    object SettingsPageAppVersion : StringKey("settingsPage.appVersion")
    /**
     * This key is kept separate from ResourceCardCancel even though the word is the same. Each
     * component looks up its own string, so the two can be translated differently.
     */
    object SettingsPageCancel : StringKey("settingsPage.cancel")
    object SettingsPageCannotSendEmail : StringKey("settingsPage.cannotSendEmail")
    object SettingsPageCannotSendEmailMessage : StringKey("settingsPage.cannotSendEmailMessage")
    object SettingsPageCopied : StringKey("settingsPage.copied")
    object SettingsPageCopySuccessful : StringKey("settingsPage.copySuccessful")
    object SettingsPageDelete : StringKey("settingsPage.delete")
    object SettingsPageDeleteAccountMessage : StringKey("settingsPage.deleteAccountMessage")
    object SettingsPageDeleteAccountTitle : StringKey("settingsPage.deleteAccountTitle")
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
    object SettingsPageNickName : StringKey("settingsPage.nickName")
    /**
     * This value spells "nickname" in lowercase, while SettingsPageNickName uses "nickName". Each
     * value must be copied exactly rather than rebuilt from the object name.
     */
    object SettingsPageNicknameLimit : StringKey("settingsPage.nicknameLimit")

}
