package com.selvedex.macaron.ui.viewmodels;

/**
 * Stateless, so one shared instance serves every use.
 */
public final class FallbackInstance extends android.support.v4.media.session.b_2 {
    public static final FallbackInstance INSTANCE = new FallbackInstance();
}
