package com.selvedex.macaron.shared.analytics

/**
 * Sealed: all events are listed here, so a when over MixpanelEvent needs no else branch.
 */
sealed class MixpanelEvent : MixpanelEventData {
    data class SetSpeakerAudio(val voiceId: String) : MixpanelEvent()
    data class ShowAutoGetShareLinkToModal(val projectId: String) : MixpanelEvent()
    data class ShowPlaybookRecoModal(val projectTemplateId: String) : MixpanelEvent()
    /**
     * Events with no payload are data objects: one shared instance each, with equality and a
     * readable toString.
     */
    data object ShowFeatureNewModal : MixpanelEvent()
    data object ShowGroupChatBackToBottomArrow : MixpanelEvent()
    data class ShareProject(val url: String) : MixpanelEvent()
    data class SendProjectCode(val passphrase: String, val fullPassphrase: String) : MixpanelEvent()
    data class SharePasswordValidate(val status: Boolean) : MixpanelEvent()

    data class SparkCardShow(val dailySparkType: String) : MixpanelEvent()

    data class SubscriptionSuccess(val type: String, val price: String) : MixpanelEvent()

    data class SignUpSuccessful(val signInType: String) : MixpanelEvent()

    data class SignInSuccessful(val signInType: String) : MixpanelEvent()

    data class SubmitGuideSteps(val stepsCount: Int) : MixpanelEvent()

    data class SwitchLanguage(val language: String) : MixpanelEvent()
}
