package app.utils.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import app.modal.ToastHelper
import app.webview.PageLoadClient
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import java.net.URLDecoder

/** Whether the web view has an earlier page of its own to go back to. */
fun canNavigateBack(view: WebView): Boolean = view.canGoBack()

/** Reads a route argument of the entry this screen was opened with, URL-decoded. */
private fun routeArgument(navController: NavHostController, name: String): String? =
    navController.currentBackStackEntry?.arguments?.getString(name)?.let { URLDecoder.decode(it, "UTF-8") }

/** A WebView with the settings the app's pages use (scripts and DOM storage on, fit to width, pinch zoom). */
private fun newWebView(context: Context, client: PageLoadClient): WebView = WebView(context).apply {
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        loadWithOverviewMode = true
        useWideViewPort = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
    webViewClient = client
}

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

@Composable
private fun WebPage(url: String, loading: MutableState<Boolean>, webView: MutableState<WebView?>, client: () -> PageLoadClient) {
    Box(Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context -> newWebView(context, client()).also { webView.value = it; it.loadUrl(url) } },
            modifier = Modifier.fillMaxSize()
        )
        if (loading.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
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
        WebPage(url, loading, webView) { PageLoadClient(loading, givenTitle, title) }
    }
}

/**
 * Route markdown_webview/{url}: loads the URL directly, showing the current page's address as the
 * title, with a button that copies the link. Back goes to the page's earlier page first, then leaves.
 */
@Composable
fun MarkdownWebViewScreen(navController: NavHostController) {
    val url = remember { routeArgument(navController, "url") ?: "" }
    val loading = remember { mutableStateOf(true) }
    val currentUrl = remember { mutableStateOf<String?>(url) }
    val canGoBack = remember { mutableStateOf(false) }
    val webView = remember { mutableStateOf<WebView?>(null) }
    val linkCopied = stringResource(StringKey.MarkdownWebViewScreenLinkCopied)
    val onBack = { if (canGoBack.value) webView.value?.goBack() else navController.popBackStack(); Unit }
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Color.White)) {
        WebTopBar(currentUrl.value ?: "", onBack) {
            TextButton(onClick = {
                val clipboard = navController.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("url", currentUrl.value ?: url))
                ToastHelper.showSuccess(linkCopied)
            }) { Text(stringResource(StringKey.MarkdownWebViewScreenCopyLink)) }
        }
        WebPage(url, loading, webView) { PageLoadClient(loading, currentUrl, canGoBack) }
    }
}
