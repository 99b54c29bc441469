package com.selvedex.macaron.shared.analytics

/**
 * Sealed, so a `when` over these events without an else branch must cover every subtype; adding
 * one breaks such `when`s until they handle it.
 */
sealed class MixpanelEvent : MixpanelEventData {
    data class ClickJoinGroupChat(val groupId: String) : MixpanelEvent()
    /**
     * Events without properties are data objects: one instance each, compared by identity, with
     * the plain name as toString.
     */
    data object ClickHomeTabSettings : MixpanelEvent()
    data object ClickMacaronDirectChat : MixpanelEvent()
    data class ClickHiMacaronBtn(val status: String) : MixpanelEvent()
    data class ClickLikeSpark(val dailySparkType: String, val clickLikeSparkPos: String) : MixpanelEvent()

    // ── Group Share ──
    data class ClickGroupShare(val groupId: String) : MixpanelEvent()
    data object ClickGroupShareCopyToFriends : MixpanelEvent()

    // ── Group Chat ──
    data class ClickGroupChatSend(val chatContent: String) : MixpanelEvent()
    data class ClickGroupChatProjectOpen(val projectId: String) : MixpanelEvent()
    data class ClickLeaveGroupChat(val groupId: String) : MixpanelEvent()

    // ── Group Info ──
    data class ClickGroupInfoEdit(val groupId: String) : MixpanelEvent()
    data class ClickGroupInfoSave(val groupId: String) : MixpanelEvent()

    // ── Group Code ──
    data object ClickGroupCodeSubmit : MixpanelEvent()

    // ── Home ──
    data object ClickHomeTabChat : MixpanelEvent()
    data object ClickHomeTabPlaybook : MixpanelEvent()
    data object ClickHomeShareLink : MixpanelEvent()
    data class ClickHomeShareLinkSubmit(val projectId: String) : MixpanelEvent()
}
