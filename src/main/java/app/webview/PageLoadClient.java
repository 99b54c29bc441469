/*
 * Mirrors a WebView's page-load lifecycle into Compose MutableState holders, with the behaviour
 * chosen by the mode that each constructor fixes. A page start sets the loading flag to true, and
 * a page finish or a load error sets it to false. Mode 0 copies the finished URL into the title
 * state and refreshes whether the view can go back. Mode 1 instead takes the page's own title when
 * no default title was given, and shows a fixed message on load errors.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;

import app.utils.view.WebViewScreenKt;

import kotlin.text.StringsKt;

/**
 * WebViewClient for tracking page load state.
 */
public final class PageLoadClient extends WebViewClient {
    public final MutableState loadingState;
    public final MutableState titleState;
    /**
     * In mode 0 this holds a MutableState for back-navigation state. In mode 1 it holds the
     * default title String, which may be null.
     */
    public final Object canGoBackState;
    
    /**
     * Only the constructors set this: 0 for the three-state constructor and 1 for the
     * default-title one; every switch sends any non-zero value to the mode-1 branch.
     */
    public final int mode;
    
    public PageLoadClient(MutableState loadingState, MutableState titleState, MutableState canGoBackState) {
        super();
        this.mode = 0;
        this.loadingState = loadingState;
        this.titleState = titleState;
        this.canGoBackState = canGoBackState;
    }
    
    /**
     * When defaultTitle is non-null, finished pages leave the title state as it was, so it keeps
     * whatever value it held before.
     */
    public PageLoadClient(MutableState loadingState, String defaultTitle, MutableState titleState) {
        super();
        this.mode = 1;
        this.loadingState = loadingState;
        this.canGoBackState = defaultTitle;
        this.titleState = titleState;
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Both modes do the same thing here: the loading flag goes true before any content of the
        // new page is reported.
        switch (this.mode) {
            case 0:
                super.onPageStarted(view, url, favicon);
                this.loadingState.setValue(true);
                return;
            default:
                super.onPageStarted(view, url, favicon);
                this.loadingState.setValue(true);
                return;
        }
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 0:
                super.onPageFinished(view, url);
                this.loadingState.setValue(false);
                // A null URL keeps the previous title; in this mode the title state shows the URL,
                // not the document title.
                if (url != null) {
                    this.titleState.setValue(url);
                }
                // Only reached in mode 0, where canGoBackState was built from a MutableState, so
                // the cast below holds; the back flag is recomputed after each finished load.
                if (view != null) {
                    ((MutableState) this.canGoBackState).setValue(WebViewScreenKt.canNavigateBack(view));
                    return;
                }
                return;
            default:
                super.onPageFinished(view, url);
                this.loadingState.setValue(false);
                // A page title is used only when no default title was given. Titles for which
                // StringsKt.isBlank returns true are skipped, keeping the previous value.
                if (((String)this.canGoBackState) == null && view != null) {
                    String title = view.getTitle();
                    if (title != null && !StringsKt.isBlank(title)) {
                        this.titleState.setValue(title);
                    }
                }
        }
    }
    
    @Override
    public final void onReceivedError(WebView webView, int errorCode, String errorMessage, String failedUrl) {
        switch (this.mode) {
            case 0:
                super.onReceivedError(webView, errorCode, errorMessage, failedUrl);
                this.loadingState.setValue(false);
                return;
            default:
                super.onReceivedError(webView, errorCode, errorMessage, failedUrl);
                this.loadingState.setValue(false);
                // Mode 1 overwrites the title with a fixed error text, while mode 0 leaves the
                // title untouched on errors.
                this.titleState.setValue("Error loading page");
        }
    }
}
