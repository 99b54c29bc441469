/*
 * Declares a static composition local of ChannelInfo. The ServiceFactory passed in produces its
 * value wherever no provider supplies one.
 */
package app.auth.locals;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import app.auth.model.ChannelInfo;

import com.selvedex.macaron.ui.viewmodels.ServiceFactory;

public abstract class ComposeTheme {
    public static final ProvidableCompositionLocal<ChannelInfo> defaultTheme = CompositionLocalKt.staticCompositionLocalOf(new ServiceFactory(20));
}
