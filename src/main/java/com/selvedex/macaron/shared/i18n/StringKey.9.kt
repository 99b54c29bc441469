package com.selvedex.macaron.shared.i18n

// Nested objects for the notification settings, passcode, pinecone buy sheet, price card,
// project generation and publish-to-community strings. Each object passes its own string
// key to the base class.
sealed class StringKey(val key: String) {

    /**
     * Each object is a single instance, so every reference to one entry is the same object.
     * Because the class is sealed, a "when" over StringKey with no else branch must list every
     * object. Adding an entry makes such a "when" fail to compile until the entry is covered.
     */
    object NotificationSettingNoNotificationsCreatedYet : StringKey("notificationSetting.noNotificationsCreatedYet")

    object PasscodeGetProjectCardGet : StringKey("passcodeGetProjectCard.get")
    object PasscodeGetProjectCardGetAgain : StringKey("passcodeGetProjectCard.getAgain")
    object PasscodeGetProjectCardOpen : StringKey("passcodeGetProjectCard.open")
    object PasscodeGetProjectCardThisProjectHasBeenTakenDown : StringKey("passcodeGetProjectCard.thisProjectHasBeenTakenDown")

    object PineconeBuySheetViewConsumeAlmondsDescription : StringKey("pineconeBuySheetView.consumeAlmondsDescription")
    object PineconeBuySheetViewConsumptionHistory : StringKey("pineconeBuySheetView.consumptionHistory")
    object PineconeBuySheetViewCurrentBalance : StringKey("pineconeBuySheetView.currentBalance")
    object PineconeBuySheetViewError : StringKey("pineconeBuySheetView.error")
    object PineconeBuySheetViewLoadingPackages : StringKey("pineconeBuySheetView.loadingPackages")
    object PineconeBuySheetViewNoPackagesAvailable : StringKey("pineconeBuySheetView.noPackagesAvailable")
    object PineconeBuySheetViewPurchaseSuccessful : StringKey("pineconeBuySheetView.purchaseSuccessful")
    /**
     * This key and ProjectGenerationCardViewTopUp differ only in prefix, so each one can map to
     * its own text.
     */
    object PineconeBuySheetViewTopUp : StringKey("pineconeBuySheetView.topUp")
    object PineconeBuySheetViewTopUpAlmonds : StringKey("pineconeBuySheetView.topUpAlmonds")
    object PineconeBuySheetViewUnexpectedError : StringKey("pineconeBuySheetView.unexpectedError")

    object PriceCardViewAnnually : StringKey("priceCardView.annually")
    object PriceCardViewCallMins : StringKey("priceCardView.callMins")
    object PriceCardViewChooseYourPlan : StringKey("priceCardView.chooseYourPlan")
    object PriceCardViewClassic : StringKey("priceCardView.classic")
    object PriceCardViewCurrentSubscription : StringKey("priceCardView.currentSubscription")
    object PriceCardViewFree : StringKey("priceCardView.free")
    object PriceCardViewLoadingSubscriptionPlans : StringKey("priceCardView.loadingSubscriptionPlans")
    object PriceCardViewManageSubscribe : StringKey("priceCardView.manageSubscribe")
    object PriceCardViewMonthly : StringKey("priceCardView.monthly")
    /**
     * Key strings take the form "<prefix>.<entry>", and the object name joins both parts in Pascal
     * case. For example, PriceCardViewPerMonth carries "priceCardView.perMonth". This entry and
     * PriceCardViewSlashPerMonth are two separate keys.
     */
    object PriceCardViewPerMonth : StringKey("priceCardView.perMonth")
    object PriceCardViewPin : StringKey("priceCardView.pin")
    object PriceCardViewPrivacyPolicy : StringKey("priceCardView.privacyPolicy")
    object PriceCardViewRestoreSubscription : StringKey("priceCardView.restoreSubscription")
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

    object ProjectGenerationCardViewFailedToCreate : StringKey("projectGenerationCardView.failedToCreate")
    object ProjectGenerationCardViewFailedToModify : StringKey("projectGenerationCardView.failedToModify")
    object ProjectGenerationCardViewMacaronIsWaiting : StringKey("projectGenerationCardView.macaronIsWaiting")
    object ProjectGenerationCardViewNewProject : StringKey("projectGenerationCardView.newProject")
    object ProjectGenerationCardViewNotEnoughPoints : StringKey("projectGenerationCardView.notEnoughPoints")
    object ProjectGenerationCardViewProceedWithCreation : StringKey("projectGenerationCardView.proceedWithCreation")
    object ProjectGenerationCardViewReadyBy : StringKey("projectGenerationCardView.readyBy")
    object ProjectGenerationCardViewRetry : StringKey("projectGenerationCardView.retry")
    object ProjectGenerationCardViewStart : StringKey("projectGenerationCardView.start")
    object ProjectGenerationCardViewTopUp : StringKey("projectGenerationCardView.topUp")

    /**
     * This key keeps an uppercase "PublishToCommunityComponent" prefix, unlike the lowercase
     * prefixes around it. Only the key string is passed to the base class, so renaming the object
     * leaves the key unchanged, and changing the key does not rename the object.
     */
    object PublishToCommunityComponentProjectCode : StringKey("PublishToCommunityComponent.projectCode")
    object PublishToCommunityViewConfirm : StringKey("publishToCommunityView.confirm")
    object PublishToCommunityViewCopyProjectCode : StringKey("publishToCommunityView.copyProjectCode")
    object PublishToCommunityViewCreateYourOwnProjectCode : StringKey("publishToCommunityView.createYourOwnProjectCode")
    object PublishToCommunityViewLater : StringKey("publishToCommunityView.later")
    object PublishToCommunityViewOtherAreEnjoyingYourProjectStoppingNewWillRemove : StringKey("publishToCommunityView.otherAreEnjoyingYourProjectStoppingNewWillRemove")

}
