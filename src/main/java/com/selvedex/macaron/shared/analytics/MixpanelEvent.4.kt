package com.selvedex.macaron.shared.analytics

/**
 * Sealed, so a `when` over these events with no else branch stops compiling until every added
 * subtype is handled.
 */
sealed class MixpanelEvent : MixpanelEventData {
    /**
     * Events without fields are data objects: each has one shared instance, and toString gives its
     * bare name.
     */
    data object ClickBottomTabProjectList : MixpanelEvent()

    data object ClickBottomTabHistory : MixpanelEvent()

    data object ClickBottomTabProfile : MixpanelEvent()

    /**
     * Events with fields are data classes, so two instances with equal field values compare equal
     * and hash alike.
     */
    data class ShowAppListBanner(
        val type: String,
    ) : MixpanelEvent()

    data class ClickAppListBanner(
        val type: String,
    ) : MixpanelEvent()

    data object ShowAppUpdateDialog : MixpanelEvent()

    data object ClickAppUpdateCloseBtn : MixpanelEvent()

    data object ClickAppUpdateAgreeBtn : MixpanelEvent()

    data class ClickAppDelete(
        val projectId: String,
    ) : MixpanelEvent()

    data class ClickAppPinToggle(
        val isPinned: Boolean,
        val projectId: String,
    ) : MixpanelEvent()

    data class CancelProject(
        val projectId: String,
        val status: String,
    ) : MixpanelEvent()

    data class CheckGetUserSelf(
        val appRequestTime: String,
        val status: String,
        val taskId: String,
        val message: String,
    ) : MixpanelEvent()

    data object ClickAtButton : MixpanelEvent()

    data class ClickAlmondClaim(
        val step: Int,
    ) : MixpanelEvent()

    data object ClickAlmondEntry : MixpanelEvent()

    data class ClickAlmondTopUp(
        val price: String,
    ) : MixpanelEvent()

    data class AlmondTopUpSuccess(
        val type: String,
        val price: String,
    ) : MixpanelEvent()

    data object AutoSendWhenBackFromPlaybook : MixpanelEvent()

    data object BackGroupInfo : MixpanelEvent()

    data object BanPage : MixpanelEvent()

}
