package app.ui.compose

/**
 * 把提交的文本交给 handleSubmit 的 lambda：
 *  - 0 提交 intent
 *  - 其他 提交输入的 text
 */
class SubmitTextHandler(
    val handleSubmit: (String) -> Unit,
    val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // Both branches pass text through unchanged, so kind never changes the outcome.
        when (kind) {
            0 -> handleSubmit.invoke(text)
            else -> handleSubmit.invoke(text)
        }
    }
}
