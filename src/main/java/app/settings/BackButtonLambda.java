/*
 * Shows the navigate_back drawable through TemplateComponents.showResourceIcon as a composable
 * two-argument function, with one shared static instance per variant. Both branches check the
 * change flags, then either skip the group or draw the icon with a modifier built from
 * Modifier.Companion and 24. The two branches differ only in the content description string they
 * pass.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import com.selvedex.macaron.ui.components.TemplateComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackButtonLambda implements Function2 {
    public static final BackButtonLambda backIconLambda = new BackButtonLambda(0);
    public static final BackButtonLambda backLabelLambda = new BackButtonLambda(1);
    /**
     * Fixed at construction: 0 selects the first branch, and any other value, such as 1, runs the
     * default branch.
     */
    public final int variant;

    public BackButtonLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (variant) {
            case 0:
                // Draws unless the flags masked with 0xb equal 2 while the composer is skipping;
                // for example, flags 2 with skipping true lead to skipToGroupEnd.
                if ((((Number) p2).intValue() & 0xb) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    Modifier modifier = androidx.compose.foundation.layout.d_2.g(Modifier.Companion, 24);
                    TemplateComponents.showResourceIcon(
                        com.selvedex.macaron.R.drawable.navigate_back, "Back", modifier,
                        new o0.x_2(o0.x_2.b), false, composer, 28080, 0
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) p2).intValue() & 0xb) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    Modifier modifier = androidx.compose.foundation.layout.d_2.g(Modifier.Companion, 24);
                    TemplateComponents.showResourceIcon(
                        com.selvedex.macaron.R.drawable.navigate_back, "返回", modifier,
                        new o0.x_2(o0.x_2.b), false, composer, 28080, 0
                    );
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
