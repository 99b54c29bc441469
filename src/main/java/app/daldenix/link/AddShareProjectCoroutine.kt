/*
 * Sends the preset string as the project id of an add-share request, clears the clipboard, turns
 * off loading, then chooses one outcome from the reply flags. A deleted project, or a reply with
 * no flag set, shows the expired-link error. isSelf shows a success toast, waits 500 ms, then
 * dismisses and opens the project. isShare dismisses and opens at once. Any exception clears
 * loading and shows its message.
 */
package app.daldenix.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.AddShareProjectReply
import com.selvedex.macaron.shared.network.models.AddShareProjectReq
import app.modal.ToastHelper
import kotlinx.coroutines.delay

/**
 * 添加分享项目逻辑
 *
 * 调用 API 添加分享项目，成功后关闭弹窗并打开项目
 */
suspend fun addShareProjectCoroutine(
    preset: String,
    context: Context,
    onDismiss: () -> Unit,
    onOpenInteractiveAi: (projectId: String, projectName: String?) -> Unit,
    initProjectName: String?,
    projectState: Lazy<Project>,
    isLoading: MutableState<Boolean>
) {
    try {
        val code = preset

        val sharePayload = AddShareProjectReq(
            projectId = code
        )
        val project = projectState.value
        val response = project.AddShareProject(sharePayload)

        // 清空剪贴板
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This runs right after the request returns and before the reply is checked, so every call
        // that does not throw clears the clipboard, whatever the flags say.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))

        // 关闭加载
        isLoading.value = false

        // A null reply makes all three flag checks false, so control falls through to the
        // expired-link error.
        val data = response.data as AddShareProjectReply?

        // 处理异常情况
        if (data?.isProjectDeleted == true) {
            ToastHelper.showError(StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired))
            return
        }

        // 如果 isSelf = true，表示项目已添加
        if (data?.isSelf == true) {
            ToastHelper.showSuccess(StringManager.getString(StringKey.MyDaldeNixViewThisProjectHasBeenAdded))
            // 短暂延迟后关闭并打开
            delay(500L)
            onDismiss()
            onOpenInteractiveAi(code, initProjectName)
            return
        }

        // 如果 isShare = true，添加成功
        if (data?.isShare == true) {
            onDismiss()
            onOpenInteractiveAi(code, initProjectName)
            return
        }

        ToastHelper.showError(StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired))
    } catch (e: Exception) {
        isLoading.value = false
        ToastHelper.showError(e.message ?: "Unknown error")
    }
}
