/*
 * Builds a small script that sets window.authInfo to the current auth token, locale and time zone,
 * and hands it to the activity's WebView. injectAuthInfo is a suspend function that reads these
 * values in the caller's coroutine, then posts the WebView work to activity.mainHandler. Where
 * document-start scripts are supported, the script is registered for every later document load on
 * matching origins. Otherwise it is evaluated once on the current page, and only if
 * isAllowedOrigin accepts that page's URL.
 */
package app.auth.locals

import android.net.Uri
import android.util.Log
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.utils.Utils

class AuthInfoInjector(private val activity: WebBrowserViewActivity) {

    /**
     * With no token, this only logs a warning. Exceptions from the lookups or script building are
     * caught and logged, so callers never see a failure.
     */
    suspend fun injectAuthInfo() {
        try {
            val token = AuthManager.shared.getAuthToken()
            if (token != null) {
                val locale = StringManager.getCurrentLocaleValue()
                val timeZone = Utils.timeZone
                // Each value sits inside a double-quoted JavaScript string literal, so embedded
                // double quotes are backslash-escaped to keep the literal closed.
                val injectionScript = """
                    (function() {
                        window.authInfo = { 
                            token: "${token.replace("\"", "\\\"")}", 
                            locale: "${locale.replace("\"", "\\\"")}", 
                            timeZone: "${timeZone.replace("\"", "\\\"")}" 
                        };
                        console.log('✅ Android: window.authInfo injected via addDocumentStartJavaScript');
                    })();
                """.trimIndent()
                
                // WebView methods must be called on the UI thread, so all WebView access happens
                // inside this posted block.
                activity.mainHandler.post {
                    val webView = activity.getActivityBridge().webView
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                        // The wildcard covers https subdomains; the fallback branch enforces a
                        // matching rule by hand through isAllowedOrigin.
                        val allowedOriginRules = setOf("https://*.webapp.example")
                        
                        WebViewCompat.addDocumentStartJavaScript(
                            webView,
                            injectionScript,
                            allowedOriginRules,
                        )
                        Log.d("WebBrowserViewActivity", "Window global variables injection registered via addDocumentStartJavaScript")
                    } else if (isAllowedOrigin(webView.url)) {
                        webView.evaluateJavascript(injectionScript, null)
                        Log.d("WebBrowserViewActivity", "Window global variables injection applied via evaluateJavascript (fallback for older WebView)")
                    } else {
                        Log.w("WebBrowserViewActivity", "Skipping window global variables injection for page outside allowed origins")
                    }
                }
            } else {
                Log.w("WebBrowserViewActivity", "No auth token available for injection")
            }
        } catch (e: Exception) {
            Log.e("WebBrowserViewActivity", "Failed to register window global variables injection", e)
        }
    }

    private fun isAllowedOrigin(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        val host = uri.host ?: return false
        return uri.scheme.equals("https", ignoreCase = true) &&
            host.endsWith(".webapp.example", ignoreCase = true) &&
            (uri.port == -1 || uri.port == 443)
    }
}
