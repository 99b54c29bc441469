package com.selvedex.macaron.shared.i18n

/**
 * Typed keys for localized strings, each identified by its dotted path.
 */
sealed class StringKey(
    val path: String
) {
    object CommunityPageTitle : StringKey("communityPage.title")

    object CommunityPageGetItNow : StringKey("communityPage.getItNow")

    object CommunityPageCancel : StringKey("communityPage.cancel")

    object CommunityPageOk : StringKey("communityPage.ok")

    object CommunityPageAddToMine : StringKey("communityPage.addToMine")

    object CommunityPageAlreadyGot : StringKey("communityPage.alreadyGot")

    object CommunityPageObtained : StringKey("communityPage.obtained")

    object CommunityPageProjectDescription : StringKey("communityPage.projectDescription")

    object CommunityPageGet : StringKey("communityPage.get")

    object CommunityPageMore : StringKey("communityPage.more")

    object CommunityPageYouMightAlsoLike : StringKey("communityPage.youMightAlsoLike")

    object CommunityPageBuildWithMacaron : StringKey("communityPage.buildWithMacaron")

    object CommunityPageOurPlaybook : StringKey("communityPage.ourPlaybook")

    object CommunityPageNoData : StringKey("communityPage.noData")

    object CommunityPageLoading : StringKey("communityPage.loading")

    object CommunityPageNoMore : StringKey("communityPage.noMore")

    object CommunityPageRetry : StringKey("communityPage.retry")

    /**
     * The path keeps its capital "R" and differs from "communityPage.refreshing" only by suffix.
     * findByPath matches this exact string, so changing the case changes which path resolves here.
     */
    object CommunityPageRefresh : StringKey("communityPage.Refresh")

    object CommunityPageRefreshing : StringKey("communityPage.refreshing")

    /**
     * The spaces are part of the path, and findByPath compares the whole string as written.
     */
    object CommunityPageWeakinternetconnection : StringKey("communityPage.Weak internet connection")

    object CommunityPageLoadingError : StringKey("communityPage.loadingError")

    object CommunityPageLoadingErrorDescription : StringKey("communityPage.loadingErrorDescription")

    object CommunityPageChatWithMacaron : StringKey("communityPage.chatWithMacaron")

    object CommunityPageNoProjects : StringKey("communityPage.noProjects")

    object CommonCancel : StringKey("common.cancel")

    object CommonSubmit : StringKey("common.submit")

    object CommonDelete : StringKey("common.delete")

    object CommonOk : StringKey("common.ok")

    object CommonProcessing : StringKey("common.processing")

    object CommonSubmitting : StringKey("common.submitting")

    object CommonApiOperationFailed : StringKey("common.apiOperationFailed")

    /**
     * This path is separate from "common.submit", so each can carry its own text even though both
     * read as Submit.
     */
    object ChatListPageSubmit : StringKey("chatListPage.submit")

    object ChatListPageViewAll : StringKey("chatListPage.viewAll")

    object ChatListPageTellMacaronTheMiniAppYourWant : StringKey("chatListPage.tellMacaronTheMiniAppYourWant")

    object ChatListPageTurnOn : StringKey("chatListPage.turnOn")

    object ChatListPagePleaseEnterValidInviteCode : StringKey("chatListPage.pleaseEnterValidInviteCode")

    object CommonTheOperationFailedPleaseTryAgainLater : StringKey("common.theOperationFailedPleaseTryAgainLater")

    object CommonNetworkConnectionTimedOut : StringKey("common.networkConnectionTimedOut")

    object CommonKindTips : StringKey("common.kindTips")

    object ChatListPagePleaseEnterTheGroupChatCode : StringKey("chatListPage.pleaseEnterTheGroupChatCode")

    companion object {
        // Matching is exact and case-sensitive, with a linear scan over getAllKeys(). An unknown
        // path yields null. If two keys ever share a path, the first one found wins.
        fun findByPath(path: String): StringKey? = getAllKeys().find { it.path == path }
    }
}
