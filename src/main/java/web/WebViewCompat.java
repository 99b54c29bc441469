package web;

import android.net.Uri;
import android.webkit.WebView;

import boundary.StreamDecoder;
import boundary.WebMessageListenerAdapter;

import app.dispatch2.DispatchAdapter;
import app.dispatch2.WebViewFeature;
import app.dispatch2.WebViewProviderFactory;

import java.util.Set;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Helper methods for {@link WebView}.
 */
public abstract class WebViewCompat {
    public static final int defaultFlag = 0;
    
    static {
        Uri.parse("*");
        Uri.parse("");
    }
    
    /**
     * Injects a script that runs at document start in frames whose origin matches the given rules.
     * @param webView The {@link android.webkit.WebView} instance that the script should be injected into.
     * @param script The JavaScript to inject.
     * @param originRules The origin rules to match against the origin of the URL that is loading the
     * JavaScript.
     */
    public static void addDocumentStartScript(WebView webView, String script, Set originRules) {
        // Checked before any provider call, so an unsupported WebView throws here and no script is
        // added.
        if ((!WebViewFeature.DOCUMENT_START_SCRIPT.isSupported())) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        // The origin set becomes a String array, so a non-String element raises
        // ArrayStoreException. The cast handler is kept only in a local and is not returned.
        final ScriptHandlerBoundaryInterface scriptHandler = (ScriptHandlerBoundaryInterface) StreamDecoder.castTo(ScriptHandlerBoundaryInterface.class, WebViewProviderFactory.factory.createWebView(webView).addDocumentStartJavaScript(script, (String[]) originRules.toArray(new String[0])));
    }
    
    /**
     * Adds a {@link WebView} message bridge to have a two-way communication from the web site context
     * to the app context.
     * @param webView The {@link android.webkit.WebView} instance that should have the bridge set up.
     * @param allowedOriginRules The origin rules that specify the frames allowed to access the bridge.
     * @param listener The implementation of receiving a message in the app context.
     */
    public static void addWebMessageBridge(WebView webView, Set allowedOriginRules, com.getcapacitor.l_2 listener) {
        // Same feature gate as the script path: without message-listener support no bridge is
        // registered.
        if ((!WebViewFeature.WEB_MESSAGE_LISTENER.isSupported())) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        final WebViewProviderBoundaryInterface webViewProviderBoundaryInterface = WebViewProviderFactory.factory.createWebView(webView);
        // Every rule must be a String, or toArray throws ArrayStoreException before the listener
        // is added.
        final String[] _allowedOriginRules_array = (String[]) allowedOriginRules.toArray(new String[0]);
        final DispatchAdapter adapter = new DispatchAdapter(0, listener);
        // "androidBridge" is the name under which matching frames see the object, so page scripts
        // depend on this exact string.
        webViewProviderBoundaryInterface.addWebMessageListener("androidBridge", _allowedOriginRules_array, new WebMessageListenerAdapter(adapter));
    }
}
