package com.selvedex.macaron.shared.analytics

/**
 * Sealed, so every event is one of the subtypes below. A `when` over MixpanelEvent without an else
 * branch must list them all, and adding an event makes such code fail to compile until it is
 * handled.
 */
sealed class MixpanelEvent : MixpanelEventData {

    /**
     * Events without a payload are data objects: one instance each, equal only to itself, and its
     * toString is the bare name.
     */
    data object ClickNotificationFeatureGuide : MixpanelEvent()

    data object ClickNotificationModalClose : MixpanelEvent()

    data object ClickNotificationModalViewNow : MixpanelEvent()

    data object ClickMyProjectsViewAll : MixpanelEvent()

    /**
     * The strings are not checked here, so empty or unexpected values pass through. Equality
     * compares both fields.
     */
    data class ClickProject(val projectId: String, val status: String) : MixpanelEvent()

    data object ClickMoreMiniApp : MixpanelEvent()

    data object ClickAddNewMiniApp : MixpanelEvent()

    data object ClickPlusMenuNewChat : MixpanelEvent()

    data object ClickPlusMenuJoinWithCode : MixpanelEvent()

    data object ClickPlusMenuPlaybook : MixpanelEvent()

    data class ClickPlaybookEntry(val sourcePage: String) : MixpanelEvent()

    data class ClickPlaybookRecoModal(val projectTemplateId: String) : MixpanelEvent()

    data object ClickPlaybookHeroBanner : MixpanelEvent()

    /**
     * Nothing here bounds index or ties it to categoryId.
     */
    data class ClickPlaybookCategoryTab(val index: Int, val categoryId: String) : MixpanelEvent()

    data object ClickPlaybookViewMore : MixpanelEvent()

    data class ClickMainRecommendation(val projectId: String) : MixpanelEvent()

    data class ViewMainRecommendation(val projectId: String) : MixpanelEvent()

    data class ClickAgentChatMiniAppCard(val category: String) : MixpanelEvent()

    data class ClickAgentChatRecommendation(val projectId: String) : MixpanelEvent()

    data object ClickMiniAppRetryModify : MixpanelEvent()

    data object SwipeMiniAppToGenerationSuccess : MixpanelEvent()

    data object ClickGenerationSuccessViewNow : MixpanelEvent()

    data object ClickGenerationSuccessTalkMore : MixpanelEvent()

    data object ClickGenerationSuccessCheckProjectCode : MixpanelEvent()

    data class ClickAgentChatProjectFunctionMore(val functionId: String) : MixpanelEvent()

    data class ClickAgentChatProjectDialogueMore(val dialogueId: String) : MixpanelEvent()

    data class ClickAgentChatProjectContextClear(val projectId: String) : MixpanelEvent()

    data class ClickFunctionsMainRecommendation(val projectId: String) : MixpanelEvent()

    data class ClickDialoguesMainRecommendation(val projectId: String) : MixpanelEvent()

    data class ClickProjectDetailMoreDialogues(val projectId: String) : MixpanelEvent()

    data class ClickProjectDetailMoreFunctions(val projectId: String) : MixpanelEvent()

    data class ClickProjectCodeUpdate(val projectId: String) : MixpanelEvent()

    data class ClickProjectCodeCopy(val projectId: String) : MixpanelEvent()

    data class ClickPushNotificationOpenMacaron(val pushSource: String) : MixpanelEvent()
}
