package app.utils.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.modal.ToastHelper
import app.templates.ui.ActionSheetBuilder
import app.theme.MacaronGradientTheme
import app.webview.PageLoadClient
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/** The web view route's page (ComposeCallback's last branch): loads [url], its title shown once loaded unless [title] is given. */
class WebPageFactory(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
) : (Context) -> WebView {
    override fun invoke(p1: Context): WebView {
                val url = arg1 as String
                val title = arg2 as String?
                val isLoading = arg3 as MutableState<Boolean>
                val webViewTitle = arg4 as MutableState<String?>
                val context = p1
                return WebView(context).apply {
                    settings.apply {
                        // JavaScript and DOM storage are on, so pages that depend on scripts or
                        // localStorage can run.
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        // Overview mode with a wide viewport fits the page to the view width.
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        setSupportZoom(true)
                        // Pinch zoom works while the on-screen zoom buttons stay hidden.
                        builtInZoomControls = true
                        displayZoomControls = false
                    }
                    // The client is set before loadUrl, so callbacks from the first load reach it.
                    webViewClient = PageLoadClient(isLoading, title, webViewTitle)
                    loadUrl(url)
                }
    }
}

/** The markdown route's page (CapturingLambda's last branch): loads [primary], following its address and back state. */
class MarkdownPageFactory(
    val primary: Any?,
    val state: Any?,
    val extra: Any?,
    val secondary: Any?,
    val scope: Any?,
) : (Context) -> WebView {
    override fun invoke(receiver: Context): WebView {
                val url = primary as String
                val isLoading = state as MutableState<Boolean>
                val currentUrl = extra as MutableState<String?>
                val canGoBack = secondary as MutableState<Boolean>
                val page = scope as MutableState<WebView?>
                val context = receiver
                val webView = WebView(context).apply {
                    settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        setSupportZoom(true)
                        builtInZoomControls = true
                        displayZoomControls = false
                        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        allowFileAccess = false
                        allowContentAccess = true
                    }
                    webViewClient = PageLoadClient(isLoading, currentUrl, canGoBack)
                }
                // The view is published to the state before loading starts, so holders can reach
                // it while the first page loads.
                page.value = webView
                webView.loadUrl(url)
                return webView
    }
}

/** A web page (AuthContentLambda2 kind 5) drawn by [factory], with the theme's spinner over it while it loads. */
@Composable
fun WebPageContent(arg: Any?, theme: MacaronGradientTheme, isPageLoading: MutableState<Boolean>, factory: (Context) -> WebView) {
                // The padding from arg keeps both the WebView and the indicator inside the given
                // insets.
                val innerPadding = arg as PaddingValues
                Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                    // AndroidView calls the factory only when it creates the view, and later
                    // recompositions do not call it again.
                    AndroidView(
                        factory = factory,
                        modifier = Modifier
                            .fillMaxSize()
                    )
                    /**
                     * 加载指示器 - 在WebView之上
                     */
                    if (isPageLoading.value) {
                        // It is placed after the AndroidView in the Box so it is drawn on top,
                        // centered, while isPageLoading is true.
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = theme.accentColor
                        )
                    }
                }
}

/** The markdown page's menu (ScreenLambda kind 12): Refresh and Copy link. */
class MarkdownPageMenu(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
) : (ActionSheetBuilder) -> Unit {
    override fun invoke(p: ActionSheetBuilder) {
            val onRefresh = captured1 as () -> Unit
            val context = captured3 as Context
            // currentUrl is fixed when this lambda is built. Copy link uses that value even if the
            // page has since navigated.
            val currentUrl = captured2 as String
            val builder = p
            builder.addAction(
                StringManager.getString(StringKey.WebAppBrowserRefresh),
                "project_refresh_icon.svg",
                null,
                action = onRefresh,
            )
            builder.addAction(
                StringManager.getString(StringKey.MarkdownWebViewScreenCopyLink),
                "project_link_icon.svg",
                null,
                action = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", currentUrl))
                    ToastHelper.showSuccess(StringManager.getString(StringKey.MarkdownWebViewScreenLinkCopied))
                },
            )
    }
}
