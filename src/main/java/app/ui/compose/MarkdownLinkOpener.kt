/*
 * Opens a URL in the markdown_webview route, URL-encoding it first; if no nav controller is set,
 * nothing happens.
 */
package app.ui.compose

import app.navigation.ProjectRouter
import java.net.URLEncoder

object MarkdownLinkOpener : (String) -> Unit {
    override fun invoke(url: String) {
        val encoded = URLEncoder.encode(url, "UTF-8")
        ProjectRouter.navController?.navigate("markdown_webview/$encoded")
    }
}
