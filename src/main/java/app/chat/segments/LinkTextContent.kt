/*
 * Holds link text, a URL and a click callback, and renders them as a link row chosen by kind.
 */
package app.chat.segments

import androidx.compose.runtime.Composable
import unnamed.LinkRowFallback

private class LinkTextContent(
    private val kind: Int,
    private val text: String,
    private val url: String,
    private val onClick: (String) -> Unit
) {
    // kind picks which link row is shown
    @Composable
    operator fun invoke() {
        // Kind 0 uses the Markdown renderer's row, and every other value, negatives included, uses
        // LinkRowFallback with the same three values.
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
