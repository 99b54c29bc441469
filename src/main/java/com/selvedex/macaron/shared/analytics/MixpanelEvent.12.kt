package com.selvedex.macaron.shared.analytics

// This file shows the last part of the class MixpanelEvent: its nested event types that carry
// project, page and network values, with their equality, hash code and text forms.
// Members of the class used here, from the other parts:
// constructor MixpanelEvent()
sealed class MixpanelEvent : MixpanelEventData {

    /**
     * As a data object, it equals only itself, and its text form is just "ToChatPage".
     */
    data object ToChatPage : MixpanelEvent()

    /**
     * Equality, hash code and text form come from the constructor values, so two events with the
     * same network compare equal.
     */
    data class VoiceChatNetwork(val network: String) : MixpanelEvent()

    data class SwitchShareBtn(val projectId: String, val isActive: Boolean) : MixpanelEvent()

    data class SwitchProjectCodeBtn(
        val projectId: String,
        val isActive: Boolean,
        val passphrase: String
    ) : MixpanelEvent()

    data class ViewAlmondTopUp(val sourcePage: String) : MixpanelEvent()

    data class ViewCategoryPage(val categoryId: String, val sourcePage: String) : MixpanelEvent()

    data object ViewFeedbackAlmondPage : MixpanelEvent()

    data class ViewFeedbackPage(val sourcePage: String) : MixpanelEvent()

    data class ViewProjectDetailMoreDialogues(val projectId: String) : MixpanelEvent()

    data class ViewProjectDetailMoreFunctions(val projectId: String) : MixpanelEvent()

    /**
     * Here sourcePage comes before projectId, unlike ViewCategoryPage, so positional arguments and
     * destructuring take it first.
     */
    data class ViewProjectDetailPage(val sourcePage: String, val projectId: String) : MixpanelEvent()

    data class ViewSubscriptionPage(val sourcePage: String) : MixpanelEvent()

    data class ViewYouMayLikeModule(val projectId: String) : MixpanelEvent()

}
