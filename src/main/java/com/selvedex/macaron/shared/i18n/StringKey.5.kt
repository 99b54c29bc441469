package com.selvedex.macaron.shared.i18n

// Localisation keys: a companion object and a run of nested objects, each fixing one
// localisation key string for the base class.
sealed class StringKey(val rawValue: String) {

    /**
     * Each key is a singleton object, so two references to the same key are always the same
     * instance. Because the class is sealed, adding or removing an object changes what an
     * exhaustive when over StringKey must cover. The rawValue is a prefix, a dot, then the entry
     * name, e.g. "groupChatPage.cancel". Renaming an object leaves its rawValue as it is, while
     * editing the string changes what every reader of rawValue receives.
     */
    object GroupChatPageChatWithFriendsOrAtMacaron : StringKey("groupChatPage.chatWithFriendsOrAtMacaron")
    object GroupChatPageCancel : StringKey("groupChatPage.cancel")
    object GroupChatPageAdmin : StringKey("groupChatPage.admin")
    object GroupChatPageInviteFriendsToChat : StringKey("groupChatPage.inviteFriendsToChat")
    object GroupChatPageCopyToFriends : StringKey("groupChatPage.copyToFriends")
    object GroupChatPageInviteCodeCopied : StringKey("groupChatPage.inviteCodeCopied")
    object GroupChatPageChangeGroupAvatar : StringKey("groupChatPage.changeGroupAvatar")
    object GroupChatPageGroupName : StringKey("groupChatPage.groupName")
    object GroupChatPageEdit : StringKey("groupChatPage.edit")
    object GroupChatPageDescriptionOptional : StringKey("groupChatPage.descriptionOptional")
    object GroupChatPageDescriptionPlaceholder : StringKey("groupChatPage.descriptionPlaceholder")
    object GroupChatPageDismissGroup : StringKey("groupChatPage.dismissGroup")
    object GroupChatPageDismissingGroup : StringKey("groupChatPage.dismissingGroup")
    object GroupChatPageConfirmDismissGroup : StringKey("groupChatPage.confirmDismissGroup")
    object GroupChatPageConfirmQuitGroup : StringKey("groupChatPage.confirmQuitGroup")
    object GroupChatPageJoinGroup : StringKey("groupChatPage.joinGroup")
    object GroupChatPageError : StringKey("groupChatPage.error")
    object GroupChatPageLoading : StringKey("groupChatPage.loading")
    object GroupChatPageConnectIsABitSlow : StringKey("groupChatPage.connectIsABitSlow")
    object GroupChatPageChooseFromLibrary : StringKey("groupChatPage.chooseFromLibrary")
    object GroupChatPageContentViolation : StringKey("groupChatPage.contentViolation")
    /**
     * Keys with different prefixes are interleaved here. Declaration order carries no meaning, and
     * only the prefix in rawValue groups them.
     */
    object FeedbackPageTitle : StringKey("feedbackPage.title")
    object GiftProjectOpen : StringKey("giftProject.open")
    object GiftProjectViewMyTools : StringKey("giftProject.viewMyTools")
    /**
     * The numbered keys Title1 and Title2 are separate entries, each with its own string. Neither
     * is derived from the other.
     */
    object FeedbackPageProjectFeedbackTitle1 : StringKey("feedbackPage.projectFeedbackTitle1")
    object FeedbackPageProjectFeedbackTitle2 : StringKey("feedbackPage.projectFeedbackTitle2")
    object FeedbackPageProjectFeedbackSubtitle : StringKey("feedbackPage.projectFeedbackSubtitle")
    object FeedbackPageProjectFeedbackCellTitle : StringKey("feedbackPage.projectFeedbackCellTitle")
    object FeedbackPageProjectFeedbackCellSubtitle : StringKey("feedbackPage.projectFeedbackCellSubtitle")
    object FeedbackPageIssueDescription : StringKey("feedbackPage.issueDescription")
    object FeedbackPageIssueDescriptionPlaceholder : StringKey("feedbackPage.issueDescriptionPlaceholder")
    object FeedbackPageEmailToContact : StringKey("feedbackPage.emailToContact")
    object FeedbackPageEmailPlaceholder : StringKey("feedbackPage.emailPlaceholder")
    object FeedbackPageUploadPhoto : StringKey("feedbackPage.uploadPhoto")
    object FeedbackPageMaxPhotosLimit : StringKey("feedbackPage.maxPhotosLimit")
    object FeedbackPageTakePhoto : StringKey("feedbackPage.takePhoto")
    object FeedbackPageSelectFromPhotoLibrary : StringKey("feedbackPage.selectFromPhotoLibrary")
    object FeedbackPageCancelAction : StringKey("feedbackPage.cancelAction")
    object FeedbackPageUploadingPhoto : StringKey("feedbackPage.uploadingPhoto")
    object FeedbackPageImageUploadError : StringKey("feedbackPage.imageUploadError")
    object FeedbackPageSubmit : StringKey("feedbackPage.submit")
    object FeedbackPageSubmitting : StringKey("feedbackPage.submitting")
    object FeedbackPagePleaseEnterDescription : StringKey("feedbackPage.pleaseEnterDescription")
    object FeedbackPageSubmitError : StringKey("feedbackPage.submitError")
    object FeedbackPageFeedbackSubmitted : StringKey("feedbackPage.feedbackSubmitted")
    object FeedbackPageFeedbackThankYou1 : StringKey("feedbackPage.feedbackThankYou1")
    object FeedbackPageFeedbackThankYou2 : StringKey("feedbackPage.feedbackThankYou2")
    object FeedbackPagePhotoSelectionError : StringKey("feedbackPage.photoSelectionError")
    object FeedbackPageProjectRating : StringKey("feedbackPage.projectRating")
    object FeedbackPageIssueDescriptionRequired : StringKey("feedbackPage.issueDescriptionRequired")
    object FeedbackPageProjectRatingRequired : StringKey("feedbackPage.projectRatingRequired")
    object FeedbackPagePleaseEnterValidEmail : StringKey("feedbackPage.pleaseEnterValidEmail")
    object GroupChatPageJoinedGroupSuccessfully : StringKey("groupChatPage.joinedGroupSuccessfully")
    object GroupChatPageHelpUsKeepTheCommuunitySafe : StringKey("groupChatPage.helpUsKeepTheCommuunitySafe")
    object CreatingStatusViewCreatingTitle : StringKey("creatingStatusView.creatingTitle")
    object CreatingStatusViewCreatingDescription : StringKey("creatingStatusView.creatingDescription")

    /**
     * The companion has no members of its own, but declaring it lets extension functions and
     * properties be attached to StringKey.Companion and called as StringKey.something.
     */
    companion object
}
