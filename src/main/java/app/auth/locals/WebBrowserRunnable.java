/*
 * Runnable that carries one Boolean to a WebBrowserViewActivity and applies it when run, with
 * actionId choosing the activity method.
 */
package app.auth.locals;

import com.selvedex.macaron.WebBrowserViewActivity;

public final class WebBrowserRunnable implements Runnable {
    public final int actionId;
    public final WebBrowserViewActivity activity;
    public final Boolean flag;

    public WebBrowserRunnable(WebBrowserViewActivity activity, Boolean flag, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.flag = flag;
    }

    public final void run() {
        switch (this.actionId) {
            case 0:
                this.activity.applyFullScreenLayout(this.flag);
                break;
            // Any actionId other than 0, not only 1, updates the back button state.
            default:
                this.activity.updateBackButtonState(this.flag);
        }
    }

}
