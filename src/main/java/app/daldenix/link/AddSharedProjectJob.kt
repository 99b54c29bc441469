/*
 * Submits a shared-link id to the project service and turns the response into toasts and
 * callbacks. The request carries only linkId, and password is passed through unchanged to
 * onSubmitSuccess. After a response arrives, the clipboard is overwritten with an empty plain-text
 * clip and the loading flag is cleared before any branching, so both the success path and the
 * catch end with isLoading false.
 */
package app.daldenix.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.AddShareProjectReq

/**
 * 添加共享项目
 */
suspend fun addSharedProject(
    linkId: String,
    context: Context,
    onDismiss: () -> Unit,
    onSubmitSuccess: (String, String) -> Unit,
    password: String,
    projectService: Lazy<Project>,
    isLoading: MutableState<Boolean>
) {
    try {
        // 调用API添加项目
        val response = projectService.value.AddShareProject(AddShareProjectReq(linkId))
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        isLoading.value = false
        val data = response.data
        // Flags are checked in the order deleted, self, share. A null data or all flags false
        // falls through to the expired-link error, and only the self and share branches dismiss
        // and report success.
        if (data?.isProjectDeleted == true) {
            // 项目已删除
            ToastHelper.showError(StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired))
        } else if (data?.isSelf == true) {
            // 自己的项目
            ToastHelper.showSuccess(StringManager.getString(StringKey.MyDaldeNixViewThisProjectHasBeenAdded))
            
            // 关闭弹窗
            onDismiss()
            
            // 调用成功回调
            onSubmitSuccess(linkId, password)
        } else if (data?.isShare == true) {
            // 关闭弹窗
            onDismiss()
            
            // 调用成功回调
            onSubmitSuccess(linkId, password)
        } else {
            // 其他情况，链接已失效
            ToastHelper.showError(
                StringManager.getString(
                    StringKey.MyDaldeNixViewTheSharedLinkHasExpired
                )
            )
        }
    } catch (e: Exception) {
        isLoading.value = false
        // The exception's own message is shown when it has one, and the invalid-link text is used
        // only when that message is null.
        ToastHelper.showError(e.message ?: StringManager.getString(StringKey.MyDaldeNixViewTheLinkIsInvalid))
    }
}
