/*
 * A composable body that draws PriceCardKt.showTrialDays with the stored elevation, color and
 * modifier. The integer argument it receives is unboxed but not used.
 */
package app.subscription;

import app.compose.ui.Modifier2;
import app.runtime.ComposeUtils;
import app.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2 {
    public final long color;
    public final float elevation;
    public final Modifier2 modifier;

    /**
     * The int argument is not stored.
     */
    public ButtonContent(float f, int i, long j, Modifier2 modifier2) {
        this.color = j;
        this.elevation = f;
        this.modifier = modifier2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        PriceCardKt.showTrialDays(this.elevation, ComposeUtils.updateChangedFlags(3121), this.color, composer, this.modifier);
        return Unit.INSTANCE;
    }
}
