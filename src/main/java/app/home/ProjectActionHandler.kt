/*
 * Routes several one-argument callbacks by kind and also acts as an OkHttp callback that resumes a
 * coroutine. Kinds 0 and 3 forward an item and its selected frame to a handler, kind 1 launches a
 * notification toggle, kind 2 hands a template to a callback, and any other kind cancels the call
 * held in target. In the network role, payload must be the waiting Continuation. One instance can
 * therefore hold the call in target and the continuation in payload, serving both as the
 * cancellation hook and as the callback.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.settings.ToggleProjectNotificationAction
import app.settings.PushNotificationSettingsViewModel
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReplyProjectPushNotification
import com.selvedex.macaron.ui.components.SelectedItemFrame
import app.dispatch.ActionDispatcher
import app.ui.compose.ProjectSelectHandler
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import java.io.IOException
import kotlin.coroutines.Continuation

internal class ProjectActionHandler(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : Function1<Any?, Unit>, Callback {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val frame = value as SelectedItemFrame
                (target as ActionDispatcher).invoke(payload as AppItemData, frame)
            }
            1 -> {
                val enabled = value as Boolean
                val viewModel = target as PushNotificationSettingsViewModel
                val entityId = (payload as GetUserProjectPushNotificationListReplyProjectPushNotification).projectPushNotificationId
                // The toggle runs in the view model's scope, so it is cancelled together with the
                // view model. The id comes from the notification entry held in payload.
                viewModel.viewModelScope.launch(
                    block = ToggleProjectNotificationAction(viewModel, entityId, enabled, null)
                )
            }
            2 -> {
                (target as Function1<GetAppFirstLevelTemplateRecommendationReplyProjectTemplate, Unit>)
                    .invoke(payload as GetAppFirstLevelTemplateRecommendationReplyProjectTemplate)
            }
            3 -> {
                val frame = value as SelectedItemFrame
                (target as ProjectSelectHandler).invoke(payload as AppItemData, frame)
            }
            else -> {
                // Cancels the pending call once the awaiting coroutine is cancelled.
                try {
                    (target as RealCall).cancel()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that was cancelled does not resume the continuation, because the
        // cancellation came from the coroutine that was awaiting it.
        if (!(call as RealCall).isCanceled()) {
            val continuation = payload as Continuation<Response>
            continuation.resumeWith(Result.failure(e))
        }
    }

    /**
     * Any response, HTTP error statuses included, resumes with success, so the awaiting code must
     * check the status and close the Response.
     */
    override fun onResponse(call: Call, response: Response) {
        val continuation = payload as Continuation<Response>
        continuation.resumeWith(Result.success(response))
    }
}
