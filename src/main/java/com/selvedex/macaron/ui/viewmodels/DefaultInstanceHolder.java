package com.selvedex.macaron.ui.viewmodels;

/**
 * 单例实例: the overlay mode meaning no overlay.
 */
public final class DefaultInstanceHolder extends OverlayMode {
    /**
     * Single shared instance, created once when the class is first loaded.
     */
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
