package com.selvedex.macaron.shared.i18n

// Localization keys: each nested object passes its own key to the base class.
sealed class StringKey(
    val key: String,
) {

    /**
     * Objects are singletons and the class is sealed, so a `when` over StringKey can be exhaustive
     * with no else branch. Only the object identity is compared, not `key`: two objects given the
     * same string would not be flagged at compile time.
     */
    object AppUpdateNewVersionAvailable : StringKey("appUpdate.newVersionAvailable")

    /**
     * Each object name comes from its key by capitalising the prefix and dropping the dot. For
     * example, "authPage.ok" becomes AuthPageOk. Renaming an object leaves `key` unchanged; only
     * editing the string changes what is looked up.
     */
    object AppUpdateUpdateNowToEnjoyMacaronLatestImprovements : StringKey("appUpdate.updateNowToEnjoyMacaronLatestImprovements")

    object AppUpdateUpdatingQuietlyInTheBackground : StringKey("appUpdate.updatingQuietlyInTheBackground")

    object AppUpdateUpgradeNow : StringKey("appUpdate.upgradeNow")

    object AuthPageAgreeAndContinue : StringKey("authPage.agreeAndContinue")

    object AuthPageByContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy : StringKey("authPage.byContinuingYouAgreeToOurTermsOfServiceAndPrivacyPolicy")

    object AuthPageCode : StringKey("authPage.code")

    object AuthPageConfirmYourEmail : StringKey("authPage.confirmYourEmail")

    object AuthPageConfirmYourPassword : StringKey("authPage.confirmYourPassword")

    object AuthPageContinueNext : StringKey("authPage.continueNext")

    object AuthPageContinueWithApple : StringKey("authPage.continueWithApple")

    object AuthPageContinueWithEmail : StringKey("authPage.continueWithEmail")

    object AuthPageContinueWithGoogle : StringKey("authPage.continueWithGoogle")

    object AuthPageDisagree : StringKey("authPage.disagree")

    object AuthPageEmail : StringKey("authPage.email")

    object AuthPageEnterPassword : StringKey("authPage.enterPassword")

    object AuthPageForgotPassword : StringKey("authPage.forgotPassword")

    object AuthPageGoogleLoginFailed : StringKey("authPage.googleLoginFailed")

    object AuthPageJoinDiscordToGetAnInvitationCode : StringKey("authPage.joinDiscordToGetAnInvitationCode")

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

    object AuthPagePrivacyPolicy : StringKey("authPage.privacyPolicy")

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

    object AuthPageWelcomeToMacaron : StringKey("authPage.welcomeToMacaron")

    /**
     * Unlike the other groups, this prefix keeps a capital "B" inside the key string itself. The
     * object names look uniform, but the strings do not, so copy the prefix exactly when adding a
     * key here.
     */
    object BeginnerPageBack : StringKey("BeginnerPage.back")

    object BeginnerPageHiMacaron : StringKey("BeginnerPage.hiMacaron")

    object BeginnerPageIveBeenWaitingSoLongForYou : StringKey("BeginnerPage.iveBeenWaitingSoLongForYou")

    object BeginnerPageQuestionnaireSubmissionFailedPleaseResubmit : StringKey("BeginnerPage.questionnaireSubmissionFailedPleaseResubmit")

    object BeginnerPageTapAnywhere : StringKey("BeginnerPage.tapAnywhere")

    object BeginnerPageTheQuestionnaireIsBeingSubmittedPleaseWait : StringKey("BeginnerPage.theQuestionnaireIsBeingSubmittedPleaseWait")

    /**
     * The object name keeps the key's own casing ("Kindof"), so the name and the string stay
     * matched letter for letter.
     */
    object BeginnerPageWhatKindofPalDoYouClickWithBest : StringKey("BeginnerPage.whatKindofPalDoYouClickWithBest")

    object ChatListPageAllProjects : StringKey("chatListPage.allProjects")

    object ChatListPageAskYourFriendToInivteYou : StringKey("chatListPage.askYourFriendToInivteYou")

    object ChatListPageEnterTheGroupCode : StringKey("chatListPage.enterTheGroupCode")

    object ChatListPageFailedToGetGroupInfo : StringKey("chatListPage.failedToGetGroupInfo")

    object ChatListPageJoinChatWithCode : StringKey("chatListPage.joinChatWithCode")

    object ChatListPageMe : StringKey("chatListPage.me")

    object ChatListPageMyProjects : StringKey("chatListPage.myProjects")

    object ChatListPageNeverMissAMessageTurnOnNotificationsNow : StringKey("chatListPage.neverMissAMessageTurnOnNotificationsNow")

    object ChatListPageNewChat : StringKey("chatListPage.newChat")
}
