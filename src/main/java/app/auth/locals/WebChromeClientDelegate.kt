/*
 * Wraps an optional WebChromeClient so the browser screen can track page load progress while
 * leaving the other callbacks to that client. Each override hands its arguments to delegate. Where
 * the method returns a value, a null delegate falls back to the WebChromeClient default; for the
 * two nullable getters, a null answer from the delegate also falls back. Most methods without a
 * result do nothing when delegate is null, but getVisitedHistory calls the default instead. Only
 * onProgressChanged adds behaviour: after forwarding, it reads the activity's viewModel and
 * overlayViewModel to decide whether to update the progress overlay.
 */
package app.auth.locals

import android.graphics.Bitmap
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.selvedex.macaron.WebBrowserViewActivity

/**
 * Forwards WebChromeClient callbacks to [delegate] and reports page load progress to the overlay.
 */
class WebChromeClientDelegate(
    val activity: WebBrowserViewActivity,
    val delegate: WebChromeClient?
) : WebChromeClient() {

    /**
     * The default is used both when delegate is missing and when the delegate returns no poster.
     */
    override fun getDefaultVideoPoster(): Bitmap? = (delegate?.defaultVideoPoster) ?: super.getDefaultVideoPoster()

    override fun getVideoLoadingProgressView(): android.view.View? = delegate?.videoLoadingProgressView ?: super.getVideoLoadingProgressView()

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        // getVisitedHistory returns Unit, which is non-null, so super runs only when delegate
        // itself is null.
        delegate?.getVisitedHistory(callback) ?: super.getVisitedHistory(callback)
    }

    override fun onCloseWindow(window: WebView?) {
        delegate?.onCloseWindow(window)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // The delegate's answer decides whether the message counts as handled; the default answer
        // is used only when there is no delegate.
        return delegate?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        delegate?.onGeolocationPermissionsHidePrompt()
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        delegate?.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onHideCustomView() {
        delegate?.onHideCustomView()
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // A delegate that returns true takes ownership of result and must confirm or cancel it.
        return delegate?.onJsAlert(view, url, message, result) ?: super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return delegate?.onJsConfirm(view, url, message, result) ?: super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return delegate?.onJsPrompt(view, url, message, defaultValue, result) ?: super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // With no delegate, the request is neither granted nor denied here, because super is not
        // called.
        delegate?.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        delegate?.onPermissionRequestCanceled(request)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The delegate sees every progress value, before the localhost and reload filters below
        // are applied.
        delegate?.onProgressChanged(view, newProgress)

        // Progress is only reported for non-localhost URLs while no reload is pending
        val isLocalhostUrl = view?.url?.let { activity.isLocalhostUrl(it) } ?: false
        if (!isLocalhostUrl && !activity.viewModel.shouldReload) {
            // WebView reports progress from 0 to 100; dividing by 100.0 turns, for example, 45
            // into 0.45 for the overlay.
            activity.overlayViewModel.onWebViewProgress(newProgress / 100.0)
            Log.d(
                "WebBrowserViewActivity",
                "WebView progress: $newProgress%"
            )
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        delegate?.onReceivedIcon(view, icon)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        delegate?.onReceivedTitle(view, title)
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        delegate?.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onRequestFocus(view: WebView?) {
        delegate?.onRequestFocus(view)
    }

    override fun onShowCustomView(view: android.view.View?, callback: CustomViewCallback?) {
        delegate?.onShowCustomView(view, callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<android.net.Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The default runs only when delegate is null. A delegate that returns true takes over
        // filePathCallback and must eventually invoke it.
        return delegate?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
