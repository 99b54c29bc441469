package com.selvedex.macaron.ui.viewmodels;

import android.support.v4.media.AppUtils;

/**
 * 单例实例
 */
public final class DefaultInstanceHolder extends AppUtils {
    /**
     * Single shared instance, created once when the class is first loaded.
     */
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
