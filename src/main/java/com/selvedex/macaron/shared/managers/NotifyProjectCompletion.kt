/*
 * Attaches a completed project as a referenced resource to the chat input, saves it as JSON under
 * a per-user storage key, then ends the message stream. Saving happens only when a user id is
 * present, and its failures are only logged.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.models.ResourceType
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel

import kotlinx.serialization.json.Json

/**
 * 通知项目完成（消息流式）
 */
private suspend fun notifyProjectCompletion(
    projectId: String,
    projectName: String,
    iconUrl: String,
    manager: AgentChatManager,
    newTaskId: String?,
) {
    val projectResource = ReferencedResource(
        id = projectId,
        name = projectName,
        iconUrl = iconUrl,
        type = ResourceType.PROJECT,
    )

    manager.chatInputViewModelRef?.get()?.addReferencedResource(projectResource)

    val userId = manager.authManager.currentUserId
    if (userId != null) {
        // The key embeds the user id, so each user keeps a separate saved resource.
        val resourceKey = "com.macaron.chatReferencedResources_$userId"
        try {
            val json = Json { ignoreUnknownKeys = true }
            val data = json.encodeToString(ReferencedResource.serializer(), projectResource)
                .toByteArray(Charsets.UTF_8)
            StorageManager.shared.setData(resourceKey, data)
            println("📦 AgentChatManager: 已為用戶 $userId 保存項目資源到本地存儲")
        } catch (e: Exception) {
            println("❌ AgentChatManager: 保存項目資源失敗 - ${e.message}")
        }
    }

    // The resource is added and saved before this check, so a stale task id still records it but
    // does not end the stream.
    if (!manager.isValidStreamingCallback(newTaskId)) {
        return
    }

    manager.pendingEnd = true
    manager.streamingBuffer?.finish()

    println("[AgentChatManager] 消息流式任务完成")
}
