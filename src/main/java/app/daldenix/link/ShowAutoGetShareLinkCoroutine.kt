/*
 * Sets the loading flag, then fetches the project for the share id through a setter that writes
 * into shareLinkState. The analytics event with that share id is tracked only after fetchProject
 * returns, so a throwing fetch skips it.
 */
package app.daldenix.link

import androidx.compose.runtime.MutableState
import app.chat.intent.DelegateStateSetter
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.api.Project

/**
 * ShowAutoGetShareLink 状态管理
 */
suspend fun showAutoGetShareLinkCoroutine(
    shareId: String,
    isLoading: MutableState<Boolean>,
    projectState: Lazy<Project>,
    shareLinkState: MutableState<Boolean>,
) {
    isLoading.value = true

    val project = projectState.value
    project.fetchProject(shareId, DelegateStateSetter(shareLinkState))

    // 埋点：显示自动获取分享链接弹窗
    MixpanelManager.shared.trackEvent(MixpanelEvent.ShowAutoGetShareLinkToModal(
        shareId = shareId
    ))
}
