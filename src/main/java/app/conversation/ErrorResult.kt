/*
 * Wraps the exception of a failed load as a LoadMessagesResult, printed as Error(error=...).
 */
package app.conversation

/**
 * 错误结果
 *
 * 加载或操作失败
 */
internal data class ErrorResult(val error: Exception) : LoadMessagesResult() {
    override fun toString(): String = "Error(error=$error)"
}
