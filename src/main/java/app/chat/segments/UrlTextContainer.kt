/*
 * Renders a captured link text, URL and click callback as a link row, and is invoked with one
 * string argument. The row is built from the values captured at construction.
 */
package app.chat.segments

import androidx.compose.runtime.Composable
import unnamed.LinkRowFallback

private class UrlTextContainer(
    private val kind: Int,
    private val text: String,
    private val url: String,
    private val onClick: (String) -> Unit
) {
    // kind picks which link row is shown
    @Composable
    operator fun invoke(
        it: String
    ) {
        // Kind 0 selects the Markdown renderer's row, and any other value selects LinkRowFallback
        // with the same text, URL and callback.
        when (kind) {
            0 -> MarkdownRenderer.linkRow(
                text = text,
                url = url,
                onClick = onClick
            )
            else -> LinkRowFallback.linkRow(
                text = text,
                url = url,
                onClick = onClick
            )
        }
    }
}
