package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * Simple chat message data class made of render items
 */
@Serializable
data class SimpleChatMessage(
        val id: String,
        val senderType: ChatMessageSenderType,
        val timestamp: Long,
        val renderItems: List<MessageRenderItem> = emptyList(),
        val referencedResources: List<ReferencedResource> = emptyList()
) {
    /**
     * Add a render item to the message
     * @param item The render item to add
     * @return A new SimpleChatMessage with the render item added
     */
    fun addRenderItem(item: MessageRenderItem): SimpleChatMessage {
        // The item goes at the end, with no check for a repeated id.
        return copy(renderItems = renderItems + item)
    }

    /**
     * Append content to existing content
     */
    fun appendContent(newContent: String): SimpleChatMessage {
        // This has the same result as appendContentToLastAgentText, so no new item is created when
        // no agent text exists.
        return appendContentToLastAgentText(newContent)
    }

    /** Append content to the last agent text render item */
    fun appendContentToLastAgentText(newContent: String): SimpleChatMessage {
        val updatedItems = renderItems.toMutableList()
        // Only the last agent text grows. If there is none, newContent is dropped and the items
        // come back unchanged.
        val lastAgentTextIndex = updatedItems.indexOfLast { it is MessageRenderItem.AgentTextItem }
        if (lastAgentTextIndex != -1) {
            val textItem = updatedItems[lastAgentTextIndex] as MessageRenderItem.AgentTextItem
            updatedItems[lastAgentTextIndex] = textItem.copy(content = textItem.content + newContent)
        }
        return copy(renderItems = updatedItems)
    }

    /** Get complete content: user texts followed by agent texts, one per line */
    val content: String
        get() {
            // User texts always come before agent texts, whatever their order in renderItems, and
            // other item kinds are dropped. Items [Agent "a", User "u"] give "u\na", and an empty
            // list gives "".
            return renderItems
                    .filterIsInstance<MessageRenderItem.UserTextItem>()
                    .let { userItems -> renderItems
                            .filterIsInstance<MessageRenderItem.AgentTextItem>()
                            .let { agentItems ->
                                (userItems + agentItems).joinToString("\n") { item ->
                                    when (item) {
                                        is MessageRenderItem.UserTextItem -> item.content
                                        is MessageRenderItem.AgentTextItem -> item.content
                                        else -> ""
                                    }
                                }
                            }
                    }
        }

    /** Get project instance ID from the first feedback button item */
    val projectInstanceId: String?
        get() = renderItems.filterIsInstance<MessageRenderItem.FeedbackButtonItem>().firstOrNull()?.projectInstanceId

    /** Get showPlaybookButton: true if a playbook button item exists, else null */
    val showPlaybookButton: Boolean?
        get() = renderItems.any { it is MessageRenderItem.PlaybookButtonItem }.let { if (it) true else null }

    /** Check if message is complete */
    fun isComplete(): Boolean {
        // This is true for a message with no render items, since all() holds on an empty list.
        return renderItems.all { it.isComplete }
    }

    /** Check if this is a user message */
    fun isUserMessage(): Boolean {
        return senderType == ChatMessageSenderType.USER
    }

    /** Mark all text render items as complete */
    fun markAsComplete(): SimpleChatMessage {
        // Only text items are flipped. Other items keep their own state, so isComplete() can still
        // be false afterwards.
        val updatedItems = renderItems.map { item ->
            when (item) {
                is MessageRenderItem.AgentTextItem -> item.copy(isComplete = true)
                is MessageRenderItem.UserTextItem -> item.copy(isComplete = true)
                else -> item
            }
        }
        return copy(renderItems = updatedItems)
    }

    /** Mark a specific render item as complete */
    fun markRenderItemComplete(itemId: String): SimpleChatMessage {
        val updatedItems = renderItems.map { item ->
            if (item.id == itemId) {
                when (item) {
                    is MessageRenderItem.AgentTextItem -> item.copy(isComplete = true)
                    is MessageRenderItem.UserTextItem -> item.copy(isComplete = true)
                    else -> item
                }
            } else item
        }
        return copy(renderItems = updatedItems)
    }

    /** Reset the content of the last agent text render item */
    fun resetContent(newContent: String): SimpleChatMessage {
        val updatedItems = renderItems.toMutableList()
        // This replaces, not appends, the last agent text. With no agent text the message is
        // unchanged.
        val lastAgentTextIndex = updatedItems.indexOfLast { it is MessageRenderItem.AgentTextItem }
        if (lastAgentTextIndex != -1) {
            val textItem = updatedItems[lastAgentTextIndex] as MessageRenderItem.AgentTextItem
            updatedItems[lastAgentTextIndex] = textItem.copy(content = newContent)
        }
        return copy(renderItems = updatedItems)
    }

    /** Reset complete user content */
    fun resetUserTextContent(newContent: String): SimpleChatMessage {
        val updatedItems = renderItems.toMutableList()
        // Only the last user text is replaced, and earlier user texts keep their content.
        val lastUserTextIndex = updatedItems.indexOfLast { it is MessageRenderItem.UserTextItem }
        if (lastUserTextIndex != -1) {
            val textItem = updatedItems[lastUserTextIndex] as MessageRenderItem.UserTextItem
            updatedItems[lastUserTextIndex] = textItem.copy(content = newContent)
        }
        return copy(renderItems = updatedItems)
    }

    /** Replace the content of the last agent text render item */
    fun withUpdatedContent(newContent: String): SimpleChatMessage {
        val updatedItems = renderItems.toMutableList()
        // This has the same effect as resetContent.
        val lastAgentTextIndex = updatedItems.indexOfLast { it is MessageRenderItem.AgentTextItem }
        if (lastAgentTextIndex != -1) {
            val textItem = updatedItems[lastAgentTextIndex] as MessageRenderItem.AgentTextItem
            updatedItems[lastAgentTextIndex] = textItem.copy(content = newContent)
        }
        return copy(renderItems = updatedItems)
    }
}
