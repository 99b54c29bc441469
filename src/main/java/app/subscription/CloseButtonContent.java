/*
 * A stateless composable body that draws a close icon: a plus drawable rotated 45 degrees, size
 * 24, with a fixed color and content description. It is shared through one INSTANCE.
 */
package app.subscription;

import androidx.compose.foundation.layout.SizeKt;
import app.compose.ui.ModifierCompanion;
import app.db.schema.ResultKt;
import app.graphics.Color2;
import app.graphics.ColorUtils;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import com.selvedex.macaron.ui.components.TemplateComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseButtonContent implements Function2 {
    public static final CloseButtonContent INSTANCE = new CloseButtonContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // When the masked flags equal 2 and the composer reports skipping, drawing is skipped to
        // the group end, so the previous output stands.
        if ((((Number) obj2).intValue() & 11) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TemplateComponents.showResourceIcon(com.selvedex.macaron.R.drawable.plus_small, "关闭", ResultKt.rotate(SizeKt.size(ModifierCompanion.INSTANCE, (float) 24), 45.0f), new Color2(ColorUtils.color(4279637525L)), false, composer, 28080, 0);
        }
        return Unit.INSTANCE;
    }

}
