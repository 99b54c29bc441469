package com.selvedex.macaron.shared.i18n

// Localization string keys for the group chat page, home banner and invite friends page.
// Each object passes its string key to the base class.
sealed class StringKey(val key: String) {

    /**
     * Each key is a singleton object, so keys compare by identity, and a when over StringKey can
     * be exhaustive. Lookups see the key string, not the object name. Renaming an object keeps the
     * same entry, while editing the string requests a different one.
     */
    object GroupChatPageTakePhoto : StringKey("groupChatPage.takePhoto")
    /**
     * Nothing checks that key strings are unique. Two objects given the same string would resolve
     * to the same entry.
     */
    object GroupChatPageRetry : StringKey("groupChatPage.retry")
    object GroupChatPageMembers : StringKey("groupChatPage.members")
    object GroupChatPageProjectDeleted : StringKey("groupChatPage.projectDeleted")
    object GroupChatPageShareToAddMembers : StringKey("groupChatPage.shareToAddMembers")
    object GroupChatPageSave : StringKey("groupChatPage.save")
    object GroupChatPageNewGroup : StringKey("groupChatPage.newGroup")
    object GroupChatPageShare : StringKey("groupChatPage.share")
    object GroupChatPageSuccess : StringKey("groupChatPage.success")
    object GroupChatPageShareDescription : StringKey("groupChatPage.shareDescription")
    object GroupChatPageLoadingFailed : StringKey("groupChatPage.loadingFailed")
    object GroupChatPageNoMembers : StringKey("groupChatPage.noMembers")
    object GroupChatPageReport : StringKey("groupChatPage.report")
    object GroupChatPageShareYourThoughts : StringKey("groupChatPage.shareYourThoughts")
    object GroupChatPageMsgs : StringKey("groupChatPage.msgs")
    object GroupChatPageTheUserHasLoggedInOnAntherDevice : StringKey("groupChatPage.theUserHasLoggedInOnAntherDevice")
    object GroupChatPageMe : StringKey("groupChatPage.me")
    object GroupChatPageSendMessageFailed : StringKey("groupChatPage.sendMessageFailed")
    object GroupChatPageRead : StringKey("groupChatPage.read")
    object GroupChatPageOwner : StringKey("groupChatPage.owner")
    object GroupChatPageUnmute : StringKey("groupChatPage.unmute")
    object GroupChatPageMute : StringKey("groupChatPage.mute")
    object GroupChatPageOpen : StringKey("groupChatPage.open")
    object GroupChatPageOk : StringKey("groupChatPage.ok")
    object GroupChatPageQuitGroup : StringKey("groupChatPage.quitGroup")
    object GroupChatPageQuittingGroup : StringKey("groupChatPage.quittingGroup")

    /**
     * Key strings are a page prefix, a dot, then a camelCase name. The object name repeats that
     * prefix in PascalCase, so each group can be found by its leading word.
     */
    object HomeBannerPlaybookTitle : StringKey("homeBanner.playbookTitle")
    object HomeBannerPlaybookSubTitle : StringKey("homeBanner.playbookSubTitle")

    object InviteFriendsPageEarned : StringKey("inviteFriendsPage.earned")
    object InviteFriendsPageFriendReferralCode : StringKey("inviteFriendsPage.friendReferralCode")
    object InviteFriendsPageInviteFriends : StringKey("inviteFriendsPage.inviteFriends")
    object InviteFriendsPageEarn30AlmondsInstantlyWithAReferralCode : StringKey("inviteFriendsPage.earn30AlmondsInstantlyWithAReferralCode")
    object InviteFriendsPageHaveAFriendsReferralCode : StringKey("inviteFriendsPage.haveAFriendsReferralCode")
    object InviteFriendsPageEnterMyReferralCodeForRewards : StringKey("inviteFriendsPage.enterMyReferralCodeForRewards")
    object InviteFriendsPageGreatJobYouAreOnARoll : StringKey("inviteFriendsPage.greatJobYouAreOnARoll")
    object InviteFriendsPageInviteXPersonToGet : StringKey("inviteFriendsPage.inviteXPersonToGet")
    object InviteFriendsPageNeedAReferralCode : StringKey("inviteFriendsPage.needAReferralCode")
    object InviteFriendsPageEnterReferralCode : StringKey("inviteFriendsPage.enterReferralCode")
    object InviteFriendsPageNetworkError : StringKey("inviteFriendsPage.networkError")
    object InviteFriendsPageDownloadLink : StringKey("inviteFriendsPage.downloadLink")
    object InviteFriendsPageJoinOurDiscordNow : StringKey("inviteFriendsPage.joinOurDiscordNow")
    object InviteFriendsPageCopy : StringKey("inviteFriendsPage.copy")
    object InviteFriendsPageClaim : StringKey("inviteFriendsPage.claim")
    /**
     * The number is only part of the key text and implies no ordering or range. Here 1 is followed
     * directly by 10 through 17.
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
    object InviteFriendsPageCopyInvitationSuccess : StringKey("inviteFriendsPage.copyInvitationSuccess")
    object InviteFriendsPageInvalidReferralCode : StringKey("inviteFriendsPage.invalidReferralCode")
    object InviteFriendsPageClaimFailed : StringKey("inviteFriendsPage.claimFailed")
    object InviteFriendsPageLoadingFailed : StringKey("inviteFriendsPage.loadingFailed")
    object InviteFriendsPageGotIt : StringKey("inviteFriendsPage.gotIt")
}
