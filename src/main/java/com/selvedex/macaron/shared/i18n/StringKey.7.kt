package com.selvedex.macaron.shared.i18n

// Nested objects, each one a fixed string key for the invite friends, markdown web view,
// mini apps and my mini apps screens.
sealed class StringKey(val key: String) {
    /**
     * The key string, not the object name, is what text is looked up by, so renaming an object
     * leaves lookups unchanged while editing the string changes them. Each name joins the
     * capitalised prefix before the dot with the part after it: "inviteFriendsPage.toEarnPoints"
     * becomes InviteFriendsPageToEarnPoints.
     */
    object InviteFriendsPageReferFriendsEarnAlmonds: StringKey("inviteFriendsPage.referFriendsEarnAlmonds")
    object InviteFriendsPageShareReferralCodeDescription: StringKey("inviteFriendsPage.shareReferralCodeDescription")
    object InviteFriendsPageToEarnPoints: StringKey("inviteFriendsPage.toEarnPoints")
    object InviteFriendsPageYouHaveObtainedAllRewards: StringKey("inviteFriendsPage.youHaveObtainedAllRewards")
    object InviteFriendsPageYouHaveEarned: StringKey("inviteFriendsPage.youHaveEarned")
    object InviteFriendsPageYouCantUseYourOwnReferralCode: StringKey("inviteFriendsPage.youCantUseYourOwnReferralCode")
    /**
     * The number in each object name copies the suffix of its key, so the run goes 2 to 9 and then
     * 18 to 20. Renumbering the objects would not change which text they point at.
     */
    object InviteFriendsPageRecommendationMessage2: StringKey("inviteFriendsPage.recommendationMessage2")
    object InviteFriendsPageRecommendationMessage3: StringKey("inviteFriendsPage.recommendationMessage3")
    object InviteFriendsPageRecommendationMessage4: StringKey("inviteFriendsPage.recommendationMessage4")
    object InviteFriendsPageRecommendationMessage5: StringKey("inviteFriendsPage.recommendationMessage5")
    object InviteFriendsPageRecommendationMessage6: StringKey("inviteFriendsPage.recommendationMessage6")
    object InviteFriendsPageRecommendationMessage7: StringKey("inviteFriendsPage.recommendationMessage7")
    object InviteFriendsPageRecommendationMessage8: StringKey("inviteFriendsPage.recommendationMessage8")
    object InviteFriendsPageRecommendationMessage9: StringKey("inviteFriendsPage.recommendationMessage9")
    object InviteFriendsPageRecommendationMessage18: StringKey("inviteFriendsPage.recommendationMessage18")
    object InviteFriendsPageRecommendationMessage19: StringKey("inviteFriendsPage.recommendationMessage19")
    object InviteFriendsPageRecommendationMessage20: StringKey("inviteFriendsPage.recommendationMessage20")
    object MarkdownWebViewScreenCopyLink: StringKey("markdownWebViewScreen.copyLink")
    object MarkdownWebViewScreenLinkCopied: StringKey("markdownWebViewScreen.linkCopied")
    object DaldeNixHeaderWelcomeTitle: StringKey("daldeNixHeader.welcomeTitle")
    object DaldeNixHeaderSeparatorText: StringKey("daldeNixHeader.separatorText")
    object DaldeNixHeaderInputPlaceholder: StringKey("daldeNixHeader.inputPlaceholder")
    /**
     * Because StringKey is sealed, every subclass sits in this file. Adding or removing an object
     * changes what an exhaustive when over StringKey must cover.
     */
    object MyDaldeNixViewRetry: StringKey("myDaldeNixView.retry")
    object MyDaldeNixViewOk: StringKey("myDaldeNixView.ok")
    object MyDaldeNixViewCurrent: StringKey("myDaldeNixView.current")
    object MyDaldeNixViewLink: StringKey("myDaldeNixView.link")
    object MyDaldeNixViewPassword: StringKey("myDaldeNixView.password")
    object MyDaldeNixViewPasswordIsIncorrect: StringKey("myDaldeNixView.passwordIsIncorrect")
    object MyDaldeNixViewPleaseEnterPassword: StringKey("myDaldeNixView.pleaseEnterPassword")
    object MyDaldeNixViewCancel: StringKey("myDaldeNixView.cancel")
    object MyDaldeNixViewDeleteProject: StringKey("myDaldeNixView.deleteProject")
    object MyDaldeNixViewProjectIsDeleted: StringKey("myDaldeNixView.projectIsDeleted")
    object MyDaldeNixViewLater: StringKey("myDaldeNixView.later")
    object MyDaldeNixViewFriendsProjects: StringKey("myDaldeNixView.friendsProjects")
    object MyDaldeNixViewGetAndOpen: StringKey("myDaldeNixView.getAndOpen")
    object MyDaldeNixViewCopySuccessfully: StringKey("myDaldeNixView.copySuccessfully")
    object MyDaldeNixViewCopyLinkAndPassword: StringKey("myDaldeNixView.copyLinkAndPassword")
    object MyDaldeNixViewAPasswordIsRequiredToOpenOrUseTheApp: StringKey("myDaldeNixView.aPasswordIsRequiredToOpenOrUseTheApp")
    object MyDaldeNixViewPasteLink: StringKey("myDaldeNixView.pasteLink")
    object MyDaldeNixViewPasteTheLink: StringKey("myDaldeNixView.pasteTheLink")
    object MyDaldeNixViewMakeYourselfAtHomeFriend: StringKey("myDaldeNixView.makeYourselfAtHomeFriend")
    /**
     * These three keys differ only in their last word. The object names copy the key text letter
     * for letter, so searching for a key finds its object.
     */
    object MyDaldeNixViewEmpthLogOne: StringKey("myDaldeNixView.empthLogOne")
    object MyDaldeNixViewEmpthLogTwo: StringKey("myDaldeNixView.empthLogTwo")
    object MyDaldeNixViewEmpthLogThree: StringKey("myDaldeNixView.empthLogThree")
    object MyDaldeNixViewRestoreSuccess: StringKey("myDaldeNixView.restoreSuccess")
    object MyDaldeNixViewRestore: StringKey("myDaldeNixView.restore")
    object MyDaldeNixViewIWantToShareSomethingUsefulWithYou: StringKey("myDaldeNixView.iWantToShareSomethingUsefulWithYou")
    /**
     * The lowercase "Yourfriend" matches the key string exactly, and the casing is kept in the
     * object name.
     */
    object MyDaldeNixViewIfYourfriendSharesAnAppLinkWithYou: StringKey("myDaldeNixView.ifYourfriendSharesAnAppLinkWithYou")
    object MyDaldeNixViewRefresh: StringKey("myDaldeNixView.refresh")
    object MyDaldeNixViewLoadingErrorTitle: StringKey("myDaldeNixView.loadingErrorTitle")
    object MyDaldeNixViewLoadingErrorDescription: StringKey("myDaldeNixView.loadingErrorDescription")
}
