package com.selvedex.macaron.shared.i18n

// Each nested key object of StringKey binds one localization key string to its own singleton.
sealed class StringKey(val value: String) {

    // ---- MyDaldeNixView ----

    object MyDaldeNixViewRevertToThisVersion : StringKey("myDaldeNixView.revertToThisVersion")
    /**
     * The value string is what gets looked up; the object name is only the Kotlin handle, so
     * renaming an object leaves lookups unchanged while editing the string changes which entry is
     * read.
     */
    object MyDaldeNixViewShare : StringKey("myDaldeNixView.share")
    object MyDaldeNixViewShareProject : StringKey("myDaldeNixView.shareProject")
    object MyDaldeNixViewStartBuild : StringKey("myDaldeNixView.startBuild")
    object MyDaldeNixViewSubmit : StringKey("myDaldeNixView.submit")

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

    // ---- NoteAppHomeView ----

    object NoteAppHomeViewCanBeEarned : StringKey("noteAppHomeView.canBeEarned")
    /**
     * Within each section keys stay sorted by their key string, by character code, so canBeEarned
     * precedes cancel; new keys go in their sorted slot.
     */
    object NoteAppHomeViewCancel : StringKey("noteAppHomeView.cancel")
    object NoteAppHomeViewChatWithMacaron : StringKey("noteAppHomeView.chatWithMacaron")
    object NoteAppHomeViewConnecting : StringKey("noteAppHomeView.connecting")

    object NoteAppHomeViewDelete : StringKey("noteAppHomeView.delete")
    object NoteAppHomeViewDeleteProject : StringKey("noteAppHomeView.deleteProject")
    object NoteAppHomeViewDeleteProjectMessage : StringKey("noteAppHomeView.deleteProjectMessage")

    object NoteAppHomeViewFeedbackDescription : StringKey("noteAppHomeView.feedbackDescription")
    object NoteAppHomeViewFeedbackTitle : StringKey("noteAppHomeView.feedbackTitle")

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
    /**
     * Object names follow the key verbatim, section prefix in PascalCase plus the key's suffix,
     * however long that makes them.
     */
    object NoteAppHomeViewSubscribeToAddProjectsToFavoritesForQuickerAccess : StringKey("noteAppHomeView.subscribeToAddProjectsToFavoritesForQuickerAccess")

    object NoteAppHomeViewTellMacaronTheProjectYouWant : StringKey("noteAppHomeView.tellMacaronTheProjectYouWant")
    object NoteAppHomeViewToEarnPoints : StringKey("noteAppHomeView.toEarnPoints")

    object NoteAppHomeViewUnpin : StringKey("noteAppHomeView.unpin")
    object NoteAppHomeViewUsed : StringKey("noteAppHomeView.used")

    object NoteAppHomeViewVersionHistory : StringKey("noteAppHomeView.versionHistory")
    /**
     * Because the class is sealed, any exhaustive when over StringKey without an else branch must
     * gain a branch for each key added here.
     */
    object NoteAppHomeViewViewAll : StringKey("noteAppHomeView.viewAll")

    // ---- NotificationSetting ----

    object NotificationSettingFromMacaron : StringKey("notificationSetting.fromMacaron")
}
