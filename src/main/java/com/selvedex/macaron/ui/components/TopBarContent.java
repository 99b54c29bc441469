/*
 * Recomposes the top app bar when Compose restarts its scope, passing every captured argument
 * through unchanged. It checks the title and back callback before the call, then derives the mask
 * from the stored flags.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the top app bar.
public final class TopBarContent implements Function2 {
    public final String title;
    public final Function0 onNavigateBack;
    public final Modifier modifier;
    public final L6.l_2 colors;
    public final NavigationIconType navigationIconType;
    public final long containerColor;
    public final o0.x_2 textStyle;
    public final boolean scrollBehavior;
    public final int flags;
    public final int extraFlags;

    /**
     * Captures the arguments, including flags and extraFlags, so the restart can rebuild the same
     * call.
     */
    public TopBarContent(String title, Function0 onNavigateBack, Modifier modifier, L6.l_2 colors, NavigationIconType navigationIconType, long containerColor, o0.x_2 textStyle, boolean scrollBehavior, int flags,
            int extraFlags) {
        this.title = title;
        this.onNavigateBack = onNavigateBack;
        this.modifier = modifier;
        this.colors = colors;
        this.navigationIconType = navigationIconType;
        this.containerColor = containerColor;
        this.textStyle = textStyle;
        this.scrollBehavior = scrollBehavior;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed argument is cast to Integer, which fails with ClassCastException for any
        // other Number type.
        Integer changedInt = (Integer) changedArg;
        String title = this.title;
        Function0 onNavigateBack = this.onNavigateBack;
        // Hands the changed value, title and back callback, with their names, to
        // ComponentHelpers.checkNotNullArgs before the composable is called.
        ComponentHelpers.checkNotNullArgs(changedInt, title, "$title", onNavigateBack, "$onNavigateBack");
        // The stored flags with the low bit forced on are used; the incoming value only passes the
        // check above.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        // containerColor is a packed long and scrollBehavior a boolean. Both follow
        // navigationIconType in the order TopAppBar declares.
        CategoryComponents.TopAppBar(title, onNavigateBack, modifier, colors, navigationIconType, containerColor, textStyle, scrollBehavior, composer, changed, extraFlags);
        return Unit.INSTANCE;
    }
}
