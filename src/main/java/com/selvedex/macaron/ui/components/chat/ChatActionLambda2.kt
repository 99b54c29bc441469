/*
 * Runs one of several no-argument actions, chosen by kind, after casting target and extra to the
 * types that branch needs. Kinds 0 to 3 each take a single string and pass it to a callback: an
 * image id, a project id, a feedback instance id or a command. Any other kind opens a project
 * through WebBrowserLauncher. Callers must pair each kind with matching target and extra types,
 * because the casts are checked only when invoke runs.
 */
package com.selvedex.macaron.ui.components.chat

import android.content.Context
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.shared.models.AssistantImageInfo
import com.selvedex.macaron.shared.models.AssistantImageMiniAppInfo
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.NotificationProject

class ChatActionLambda2 (
    val kind: Int,
    val target: Any,
    val extra: Any
) : () -> Unit {

    /**
     * Fixes kind at 2 and stores the item as target and the callback as extra, matching the casts
     * in that branch.
     */
    constructor(onFeedbackClick: (String) -> Unit, item: MessageRenderItem) : this(2, item, onFeedbackClick)

    override fun invoke() {
        when (kind) {
            0 -> {
                val imageList = target as List<*>
                val onExpandSync = extra as (String) -> Unit
                // Only the first image is used; an empty list, or a first image with no imageId,
                // ends the action without calling back.
                val image = imageList.firstOrNull() as AssistantImageInfo? ?: return
                val value = image.imageId
                if (value != null) {
                    onExpandSync(value)
                }
            }
            1 -> {
                val onOpenProject = target as (String) -> Unit
                val miniAppInfo = extra as AssistantImageMiniAppInfo
                onOpenProject(miniAppInfo.projectId)
            }
            2 -> {
                val onFeedbackClick = extra as (String) -> Unit
                val projectInstanceId =
                    ((target as MessageRenderItem.FeedbackButtonItem).projectInstanceId)
                onFeedbackClick(projectInstanceId)
            }
            3 -> {
                val onCommandClick = target as (String) -> Unit
                val command = extra as String
                onCommandClick(command)
            }
            else -> {
                val project = target as NotificationProject
                val context = extra as Context
                // An empty projectId opens nothing.
                if (project.projectId.isNotEmpty()) {
                    WebBrowserLauncher.launchProject(
                        context,
                        12,
                        project.projectId,
                        null
                    )
                }
            }
        }
    }
}
