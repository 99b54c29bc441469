/*
 * Renders the localized delete-project message by passing it, with ComposeTextSize.sp(16), to
 * u1_2.a, and is shared as one singleton instance. It composes unless the changed flags masked by
 * 0xB equal 2 and the composer reports it may skip; in that case it jumps to the end of its group.
 */
package app.home;

import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import units.ComposeTextSize;

import runtime.Composer;
import runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteProjectMessageLambda implements Function2 {
    public static final DeleteProjectMessageLambda DeleteProjectMessageLambda = new DeleteProjectMessageLambda();
    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ComposerImpl composer0;
        // The ComposerImpl cast and the assignment to composer0 only run when the masked flags
        // equal 2, so composer0 is always set whenever the else branch runs.
        if ((((Number) o2).intValue() & 0xB) != 2 || !(composer0 = (ComposerImpl) composer).isSkipping()) {

            u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.WebAppBrowserDeleteProjectMessage.INSTANCE, composer, 6), null, 0L, ComposeTextSize.sp(16), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);

        } else { composer0.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
