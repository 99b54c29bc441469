package com.selvedex.macaron.shared.analytics

/**
 * Sealed, so every event type is declared in this file; a `when` over MixpanelEvent can be
 * exhaustive without an else branch, and adding a subtype turns such matches into compile errors.
 */
sealed class MixpanelEvent : MixpanelEventData {

    data class OpenAsrNetwork(
        val network: String,
    ) : MixpanelEvent()

    data class OpenUpdateHistoryModal(
        val sourcePage: String,
    ) : MixpanelEvent()

    data class PageView(
        val pathname: String,
    ) : MixpanelEvent()

    data class PlaySpeakerAudio(
        val voiceId: String,
    ) : MixpanelEvent()

    data class PushCheckLaunch(
        val status: String,
    ) : MixpanelEvent()

    /**
     * Events without fields are data objects: one shared instance each, with a toString of just
     * the name.
     */
    data object PushCheckOpenMacaron : MixpanelEvent()

    data object PushFirstChat : MixpanelEvent()

    data class PushFuctionData(
        val message: String,
    ) : MixpanelEvent()

    data class PushInminiappModalShow(
        val projectId: String,
    ) : MixpanelEvent()

    data object ReEngage : MixpanelEvent()

    data object RegisterGuest : MixpanelEvent()

    data object RegisterLanguage : MixpanelEvent()

    data class RevertHistoryVerson(
        val createTime: String,
        val projectId: String,
        val projectInstanceId: String,
    ) : MixpanelEvent()

    data class Screenshot(
        val pathname: String,
    ) : MixpanelEvent()

    data class SendChat(
        val type: String,
        val hasProject: Boolean,
    ) : MixpanelEvent()

    data class SendEmailCode(
        val emailAddress: String,
        val type: String,
    ) : MixpanelEvent()
}
