/*
 * Wraps an optional delegate WebViewClient, forwarding most callbacks to it, and layers the
 * activity's loading, navigation and error reporting on top. Page start, page finish and error
 * callbacks call the delegate first, skip URLs that activity.isLocalhostUrl accepts, and then
 * update activity.viewModel and overlayViewModel. viewModel.shouldReload is shared state:
 * onPageStarted sets it and reads it to report start-of-loading only once. Value-returning
 * callbacks fall back to the base WebViewClient when there is no delegate.
 * shouldOverrideUrlLoading sends tel, mailto and sms links to an external intent, keeps http(s) in
 * the WebView, and lets the delegate decide other schemes.
 */
package app.auth.locals

import android.net.http.SslError
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selvedex.macaron.WebBrowserViewActivity

class DelegatingWebViewClient(
    private val activity: WebBrowserViewActivity,
    private val delegate: WebViewClient?
) : WebViewClient() {
    
    /**
     * Pure pass-through: with a null delegate the base class is not called either, so this
     * callback does nothing.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        delegate?.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        delegate?.onPageCommitVisible(view, url)
    }

    /**
     * The delegate is called before the localhost check, so it also sees localhost pages that the
     * activity ignores.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        delegate?.onPageFinished(view, url)
        
        // Skip localhost URL handling (Ignore localhost)
        if (url?.let { activity.isLocalhostUrl(it) } == true) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring localhost page finish: $url")
            return
        }

        // Notify ViewModel that loading is complete
        activity.viewModel.onWebViewDidFinishLoading()

        // Report page load completion as full progress
        activity.overlayViewModel.onWebViewProgress(1.0)

        // Report navigation state
        view?.let {
            // The back-navigation flag comes from the activity's canGoBackToValidPage rather than
            // WebView.canGoBack, and the same value also decides overlay visibility below.
            val canGoBack = activity.canGoBackToValidPage(it)
            val canGoForward = it.canGoForward()
            activity.viewModel.onNavigationStateChanged(
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                progress = 1.0,
                title = it.title,
                url = it.url
            )

            // Show overlay if there's content in the stack to go back
            activity.viewModel.setOverlayVisible(canGoBack)
        }

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
        delegate?.onPageStarted(view, url, favicon)
        
        // Skip localhost URL handling (Ignore localhost)
        if (url?.let { activity.isLocalhostUrl(it) } == true) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring localhost page start: $url")
            return
        }
        
        // Only report the loading state for the first page start
        if (!activity.viewModel.shouldReload) {
            // Notify ViewModel that WebView started loading
            activity.viewModel.onWebViewDidStartLoading()
        }
        
        // Remember that a page load has already started
        activity.viewModel.shouldReload = true
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: android.webkit.ClientCertRequest?) {
        delegate?.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        delegate?.onReceivedError(view, request, error)
        
        // A null error yields the description "Unknown error" and code -1, so the substring checks
        // below still have a string to test.
        val url = request?.url?.toString()
        val description = error?.description?.toString() ?: "Unknown error"
        val errorCode = error?.errorCode ?: -1
        
        // Skip localhost URL errors
        if (url != null && activity.isLocalhostUrl(url)) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring expected localhost error: $url")
            return
        }
        
        // Check if this is an ORB (Opaque Response Blocking) error
        val isOrbError = description.contains("ERR_BLOCKED_BY_ORB", ignoreCase = true)
        
        // An ORB error on the main frame is not ignored here and falls through to the remaining
        // checks.
        if (isOrbError) {
            // Ignore ORB errors for subresources (e.g., iframes)
            if (request?.isForMainFrame != true) {
                android.util.Log.d("WebBrowserViewActivity", "Ignoring ORB error for subresource: $url")
                return
            }
        }
        
        // Check if this is a subresource error (e.g., iframe, images, etc)
        val isSubresourceError = !(request?.isForMainFrame ?: true)
        
        // Ignore common subresource errors that don't affect main page functionality
        if (description.contains("ERR_FAILED", ignoreCase = true) && isSubresourceError) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring subresource error: $url - $description")
            return
        }
        // Unlike the ERR_FAILED rule, this one also ignores main-frame errors.
        if (description.contains("ERR_ABORTED", ignoreCase = true) || 
            description.contains("ERR_CACHE_MISS", ignoreCase = true)) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring aborted/cancelled request: $url")
            return
        }
        
        // Ignore favicon errors
        if (url?.contains("favicon.ico") == true) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring favicon error: $url")
            return
        }
        
        // Ignore errors for ad/analytics domains
        val adDomains = listOf("doubleclick.net", "googleadservices.com", "googlesyndication.com", 
                               "analytics.google.com", "facebook.com/tr", "google-analytics.com")
        val isAdDomain = adDomains.any { url?.contains(it) == true }
        if (isAdDomain) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring ad/tracker error: $url")
            return
        }
        
        // Ignore ERR_UNKNOWN_URL_SCHEME
        if (description.contains("ERR_UNKNOWN_URL_SCHEME", ignoreCase = true)) {
            android.util.Log.d("WebBrowserViewActivity", "Ignoring unknown URL scheme: $url")
            return
        }
        
        // Only record and handle real errors on main frame (a missing request counts as main frame)
        if (request?.isForMainFrame ?: true) {
            android.util.Log.e("WebBrowserViewActivity", "Main frame error - URL: $url, Code: $errorCode, Description: $description")
            
            activity.viewModel.onWebViewDidFailLoading(description)
        } else {
            android.util.Log.w("WebBrowserViewActivity", "Subresource error (ignored) - URL: $url, Description: $description")
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: android.webkit.HttpAuthHandler?, host: String?, realm: String?) {
        delegate?.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        delegate?.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        delegate?.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        delegate?.onReceivedSslError(view, handler, error)
    }

    override fun onRenderProcessGone(view: WebView?, detail: android.webkit.RenderProcessGoneDetail?): Boolean {
        // The delegate's result wins when present. If there is no delegate, the base
        // implementation decides.
        return delegate?.onRenderProcessGone(view, detail) ?: super.onRenderProcessGone(view, detail)
    }

    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, response: android.webkit.SafeBrowsingResponse?) {
        delegate?.onSafeBrowsingHit(view, request, threatType, response)
    }


    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate?.onScaleChanged(view, oldScale, newScale)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // The Elvis fallback also applies when the delegate returns null, so a delegate that
        // declines falls through to the base implementation.
        return delegate?.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return delegate?.shouldOverrideKeyEvent(view, event) ?: super.shouldOverrideKeyEvent(view, event)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL returns false, which lets the WebView handle the load itself.
        val url = request?.url?.toString() ?: return false
        
        
        // Handle special Intent protocols (tel:, mailto:, sms:)
        when {
            url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:") -> {
                // If no activity can handle the intent, startActivity throws. That exception is
                // logged, and true is still returned, so the WebView never tries to load the URL
                // itself.
                try {
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    activity.startActivity(intent)
                    android.util.Log.d("WebBrowserViewActivity", "Opened special URL: $url")
                } catch (e: Exception) {
                    android.util.Log.e("WebBrowserViewActivity", "Failed to open special URL: $url", e)
                }
                return true // Intercept the URL
            }
            // http and https URLs never reach the delegate's shouldOverrideUrlLoading.
            url.startsWith("http://") || url.startsWith("https://") -> {
                // Let WebView load HTTP/HTTPS links
                android.util.Log.d("WebBrowserViewActivity", "Loading URL in WebView: $url")
                return false
            }
            else -> {
                // Unknown protocols are left to the delegate
                android.util.Log.d("WebBrowserViewActivity", "Blocked unknown protocol: $url")
                // For other schemes the delegate decides. With no delegate, false hands the URL to
                // the WebView.
                return delegate?.shouldOverrideUrlLoading(view, request) ?: false
            }
        }
    }
}
