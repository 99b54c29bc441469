/*
 * Holds one composition local whose default value comes from LocalDefaults.factory.
 */
package app.activitycompose;

import app.runtime.ComposeUtils;
import app.runtime.ProvidableCompositionLocal;

public abstract class CompositionLocals {
    public static final ProvidableCompositionLocal local = ComposeUtils.compositionLocalOf(LocalDefaults.factory);
}
