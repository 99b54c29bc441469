package app.chat.intent

/**
 * Lambda: passes the entered text on to the submit handler.
 * Args: (text: String) → Unit
 */
class SubmitTextHandler2(
    private val handleSubmit: SubmitTextHandler
) : (String) -> Unit {

    override fun invoke(text: String) {
        // Passes the text on unchanged; nothing is trimmed or checked here.
        handleSubmit(text)
    }
}
