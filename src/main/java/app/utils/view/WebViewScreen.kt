package app.utils.view

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.theme.LocalMacaronGradientTheme
import app.utils.showActionSheet
import java.net.URLDecoder

/** Whether the web view has an earlier page of its own to go back to. */
fun canNavigateBack(view: WebView): Boolean = view.canGoBack()

/** Reads a route argument of the entry this screen was opened with, URL-decoded. */
private fun routeArgument(navController: NavHostController, name: String): String? =
    navController.currentBackStackEntry?.arguments?.getString(name)?.let { URLDecoder.decode(it, "UTF-8") }

@Composable
private fun WebTopBar(title: String, onBack: () -> Unit, actions: @Composable () -> Unit = {}) {
    Row(
        Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        Text(
            title, Modifier.weight(1f), fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        actions()
    }
}

/**
 * Route webview/{url}/{title}: a page (terms, privacy policy, help...) under a top bar with a back
 * button. The title shown is the route's title; the literal "null" gives none, and then the page's
 * own title is shown once it has loaded. Back goes to the page's earlier page first, then leaves.
 */
@Composable
fun WebViewScreen(navController: NavHostController) {
    val url = remember { routeArgument(navController, "url") ?: "" }
    val givenTitle = remember { routeArgument(navController, "title")?.takeIf { it != "null" } }
    val loading = remember { mutableStateOf(true) }
    val title = remember { mutableStateOf<String?>(givenTitle) }
    val webView = remember { mutableStateOf<WebView?>(null) }
    val onBack = { if (webView.value?.canGoBack() == true) webView.value?.goBack() else navController.popBackStack(); Unit }
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Color.White)) {
        WebTopBar(title.value ?: "", onBack)
        val factory = remember { WebPageFactory(url, givenTitle, loading, title) }
        WebPageContent(PaddingValues(0.dp), LocalMacaronGradientTheme.current, loading) { context -> factory(context).also { webView.value = it } }
    }
}

/**
 * Route markdown_webview/{url}: loads the URL directly, showing the current page's address as the
 * title, with a menu (Refresh, Copy link). Back goes to the page's earlier page first, then leaves.
 */
@Composable
fun MarkdownWebViewScreen(navController: NavHostController) {
    val url = remember { routeArgument(navController, "url") ?: "" }
    val loading = remember { mutableStateOf(true) }
    val currentUrl = remember { mutableStateOf<String?>(url) }
    val canGoBack = remember { mutableStateOf(false) }
    val webView = remember { mutableStateOf<WebView?>(null) }
    val onBack = { if (canGoBack.value) webView.value?.goBack() else navController.popBackStack(); Unit }
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Color.White)) {
        WebTopBar(currentUrl.value ?: "", onBack) {
            IconButton(onClick = {
                showActionSheet(MarkdownPageMenu({ webView.value?.reload(); Unit }, currentUrl.value ?: url, navController.context))
            }) { Icon(Icons.Filled.MoreVert, contentDescription = null) }
        }
        WebPageContent(PaddingValues(0.dp), LocalMacaronGradientTheme.current, loading, MarkdownPageFactory(url, loading, currentUrl, canGoBack, webView))
    }
}
