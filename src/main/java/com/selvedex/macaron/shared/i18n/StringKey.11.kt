package com.selvedex.macaron.shared.i18n

// Nested singleton keys for the settings page, the toast messages and the
// subscription coin view. Each object passes its own key string to the base class.
sealed class StringKey(val key: String) {
    // settingsPage namespace
    object SettingsPageTitle : StringKey("settingsPage.title")
    /**
     * Adding an object here breaks any exhaustive `when` over StringKey that has no else branch,
     * since the class is sealed. Each key is the namespace, a dot, then the entry name.
     */
    object SettingsPageUserId : StringKey("settingsPage.userId")
    object SettingsPageUserInformation : StringKey("settingsPage.userInformation")
    object SettingsPageTermsOfService : StringKey("settingsPage.termsOfService")
    object SettingsPagePrivacyPolicy : StringKey("settingsPage.privacyPolicy")
    object SettingsPageSelectLanguage : StringKey("settingsPage.selectLanguage")
    object SettingsPageRateInAppStore : StringKey("settingsPage.rateInAppStore")
    object SettingsPageSystemVersion : StringKey("settingsPage.systemVersion")
    object SettingsPageTermsAndPrivacy : StringKey("settingsPage.termsAndPrivacy")
    object SettingsPageSignOut : StringKey("settingsPage.signOut")
    object SettingsPageUserAgreement : StringKey("settingsPage.userAgreement")
    object SettingsPageNotificationSettings : StringKey("settingsPage.notificationSettings")
    object SettingsPageOk : StringKey("settingsPage.ok")
    object SettingsPageNotLoggedIn : StringKey("settingsPage.notLoggedIn")
    object SettingsPageVoiceSetting : StringKey("settingsPage.voiceSetting")
    object SettingsPageVersion : StringKey("settingsPage.version")
    object SettingsPageUpdateSuccessful : StringKey("settingsPage.updateSuccessful")
    object SettingsPageUpdateFailed : StringKey("settingsPage.updateFailed")
    object SettingsPageNicknameRequired : StringKey("settingsPage.nicknameRequired")

    // ShowToast namespace
    object ShowToastPleaseEnterEmail : StringKey("ShowToast.pleaseEnterEmail")
    /**
     * This namespace prefix starts with an uppercase "ShowToast", unlike "settingsPage" and
     * "subscriptionCoinView". String matching is case-sensitive, so keep the case as written.
     */
    object ShowToastPleaseEnterCode : StringKey("ShowToast.pleaseEnterCode")
    /**
     * The key is the string, not the object name: renaming the object leaves the key unchanged,
     * but editing the string changes it. Both spell "Eenter", and this string must stay as it is.
     */
    object ShowToastPleaseEenterPassword : StringKey("ShowToast.pleaseEenterPassword")
    object ShowToastPleaseReEenterPassword : StringKey("ShowToast.pleaseReEenterPassword")
    object ShowToastPleaseEnterInvitationCode : StringKey("ShowToast.pleaseEnterInvitationCode")

    // subscriptionCoinView namespace
    object SubscriptionCoinViewGetClassic : StringKey("subscriptionCoinView.getClassic")
    object SubscriptionCoinViewClassic : StringKey("subscriptionCoinView.classic")
    object SubscriptionCoinViewSweet : StringKey("subscriptionCoinView.sweet")
    object SubscriptionCoinViewBuyMoreAlmondsToCreateTemplateProjects : StringKey("subscriptionCoinView.buyMoreAlmondsToCreateTemplateProjects")
    object SubscriptionCoinViewClassicPinLimitExceeded : StringKey("subscriptionCoinView.classicPinLimitExceeded")
    object SubscriptionCoinViewBuyMoreAlmondsToGetProjects : StringKey("subscriptionCoinView.buyMoreAlmondsToGetProjects")
    object SubscriptionCoinViewAuthenticationRequiredTitle : StringKey("subscriptionCoinView.authenticationRequiredTitle")
    object SubscriptionCoinViewAuthenticationRequired : StringKey("subscriptionCoinView.authenticationRequired")
    object SubscriptionCoinViewNetworkErrorTitle : StringKey("subscriptionCoinView.networkErrorTitle")
    object SubscriptionCoinViewNetworkError : StringKey("subscriptionCoinView.networkError")
    object SubscriptionCoinViewPurchaseFailed : StringKey("subscriptionCoinView.purchaseFailed")
    object SubscriptionCoinViewPurchaseFailedTitle : StringKey("subscriptionCoinView.purchaseFailedTitle")
    object SubscriptionCoinViewAppleIdMismatchTitle : StringKey("subscriptionCoinView.appleIdMismatchTitle")
    object SubscriptionCoinViewAppleIdMismatch : StringKey("subscriptionCoinView.appleIdMismatch")
    object SubscriptionCoinViewProductNotAvailable : StringKey("subscriptionCoinView.productNotAvailable")
    /**
     * Title keys do not always share a stem with their message key. Here it is
     * "productUnavailableTitle" against "productNotAvailable", so a title key cannot be built by
     * appending "Title" to a message key.
     */
    object SubscriptionCoinViewProductUnavailableTitle : StringKey("subscriptionCoinView.productUnavailableTitle")
    object SubscriptionCoinViewSubscriptionActivatedSuccessfully : StringKey("subscriptionCoinView.subscriptionActivatedSuccessfully")
    object SubscriptionCoinViewShouldRestoreSubscription : StringKey("subscriptionCoinView.shouldRestoreSubscription")
    /**
     * Unlike most titles in this namespace, this one has no message key of the same stem beside
     * it.
     */
    object SubscriptionCoinViewPurchaseIncompleteTitle : StringKey("subscriptionCoinView.purchaseIncompleteTitle")
    object SubscriptionCoinViewShouldRestoreSubscriptionTitle : StringKey("subscriptionCoinView.shouldRestoreSubscriptionTitle")
    object SubscriptionCoinViewAlreadySubscribedTitle : StringKey("subscriptionCoinView.alreadySubscribedTitle")
    object SubscriptionCoinViewSubscriptionRestoredSuccessfully : StringKey("subscriptionCoinView.subscriptionRestoredSuccessfully")
    object SubscriptionCoinViewNetworkErrorPleaseRetry : StringKey("subscriptionCoinView.networkErrorPleaseRetry")
    object SubscriptionCoinViewSubscriptionRequiredForPin : StringKey("subscriptionCoinView.subscriptionRequiredForPin")
    object SubscriptionCoinViewSubscriptionServiceNotAvailable : StringKey("subscriptionCoinView.subscriptionServiceNotAvailable")
    object SubscriptionCoinViewProductNotFound : StringKey("subscriptionCoinView.productNotFound")
    object SubscriptionCoinViewOrderCreationFailed : StringKey("subscriptionCoinView.orderCreationFailed")
    object SubscriptionCoinViewCoinPurchaseSuccess : StringKey("subscriptionCoinView.coinPurchaseSuccess")
    /**
     * This is a generic title that is not tied to any one message key above.
     */
    object SubscriptionCoinViewErrorTitle : StringKey("subscriptionCoinView.errorTitle")
}
