/*
 * Binds a callback and a URL into a no-argument function that passes the URL to the callback,
 * whatever the kind.
 */
package app.chat.segments

private class UrlClickAction(
    private val kind: Int,
    private val onClick: (String) -> Unit,
    private val url: String
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> onClick(url)
            else -> onClick(url)
        }
    }
}
