/*
 * Asks the project service to add a shared project and turns the reply into a toast or a callback,
 * clearing the caller's busy flag on every path out of the request. A deleted project takes
 * precedence over a shared one, and a reply whose data is null or has neither flag set falls
 * through to the expired-link toast.
 */
package app.chat.segments

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.modal.ToastHelper
import chat.message.ShareProjectInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.AddShareProjectReq

internal suspend fun addShareProject(
    projectInfo: ShareProjectInfo,
    onShared: (String, String) -> Unit,
    projectService: Lazy<Project>,
    isProcessing: MutableState<Boolean>,
) {
    try {
        val rep = projectService.value.AddShareProject(AddShareProjectReq(projectInfo.projectId))
        isProcessing.value = false
        if (rep.data?.isProjectDeleted == true) {
            ToastHelper.show(
                StringManager.getString(StringKey.GroupChatPageProjectDeleted)
            )
            return
        }
        if (rep.data?.isShare == true) {
            onShared(projectInfo.projectId, projectInfo.sharePassword)
            return
        }
        ToastHelper.show(StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired))
    } catch (e: Exception) {
        isProcessing.value = false
        // The flag is cleared first so the control is usable again, then cancellation is rethrown
        // so the coroutine still ends as cancelled instead of showing a toast.
        if (e is CancellationException) throw e
        ToastHelper.show(e.message ?: "Unknown error")
    }
}
