/*
 * Wraps the loaded message list as a successful LoadMessagesResult.
 */
package app.conversation

/**
 * 成功结果
 *
 * 包含加载的消息列表
 */
internal data class LoadedResult(val messages: List<LocalMessage>) : LoadMessagesResult() {
    override fun toString(): String = "Loaded(messages=$messages)"
}
