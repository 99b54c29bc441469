/*
 * Error callbacks that ignore any Throwable; the two shared instances differ only in kind.
 */
package app.conversation

class NoOpErrorHandler(
    val kind: Int
) : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            // 静默忽略错误
        }
        companion object {
            val NO_OP_HANDLER = NoOpErrorHandler(0)
            val NO_OP_HANDLER_ALT = NoOpErrorHandler(1)
        }
    }
