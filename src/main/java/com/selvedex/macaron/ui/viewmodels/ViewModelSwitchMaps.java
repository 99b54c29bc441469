/*
 * Builds two lookup tables indexed by enum ordinal: WebBrowserLoadingState maps IDLE,
 * LOADING_WEBVIEW, LOADED and ERROR to 1 through 4, and ProgressMode maps HALF_MODE, FULL_MODE and
 * NONE to 1 through 3. Slots for any other constant stay 0.
 */
package com.selvedex.macaron.ui.viewmodels;

/**
 * WebBrowserLoadingState 与 ProgressMode 的 switch 映射表
 */
public abstract class ViewModelSwitchMaps {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$viewmodels$WebBrowserLoadingState;
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$viewmodels$ProgressMode;

    static {
        int[] loadingStates = new int[WebBrowserLoadingState.values().length];
        // Each assignment has its own NoSuchFieldError catch, so one constant absent at run time
        // leaves only its slot at 0 while the rest still fill in.
        try {
            loadingStates[WebBrowserLoadingState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loadingStates[WebBrowserLoadingState.LOADING_WEBVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loadingStates[WebBrowserLoadingState.LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loadingStates[WebBrowserLoadingState.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$viewmodels$WebBrowserLoadingState = loadingStates;
        int[] progressModes = new int[ProgressMode.values().length];
        try {
            progressModes[ProgressMode.HALF_MODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            progressModes[ProgressMode.FULL_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            progressModes[ProgressMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$ui$viewmodels$ProgressMode = progressModes;
    }
}
