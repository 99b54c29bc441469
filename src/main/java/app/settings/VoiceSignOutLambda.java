/*
 * Draws the localized voice-settings sign-out confirmation question as a composable two-argument
 * function. Unless the composition is skipped, invoke resolves
 * VoiceSettingsPageAreYouSureYouWantToSignOut and reads an x1_2 through the z1_2.a composition
 * local. It then passes the text and that value's k field to u1_2.a, which differs from
 * SignOutButtonLambda's use of field f.
 */
package app.settings;

import androidx.compose.material3.u1_2;
import androidx.compose.material3.x1_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VoiceSignOutLambda implements Function2 {
    /**
     * The class is stateless, so this single instance is the one that SettingsDialogLambdaCache
     * wraps as voiceSignOutLambda.
     */
    public static final VoiceSignOutLambda INSTANCE = new VoiceSignOutLambda();

    public VoiceSignOutLambda() {
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Skip when the inputs are unchanged since the last composition
        if ((((Number) p2).intValue() & 0xb) == 2 && ((ComposerImpl) composer).getSkipping()) {
            ((ComposerImpl) composer).skipToGroupEnd();
        } else {
            String label = ComposeStringExtensionsKt.stringResource(
                StringKey.VoiceSettingsPageAreYouSureYouWantToSignOut.INSTANCE,
                composer, 6
            );
            ProvidableCompositionLocal localTypography = z1_2.a;
            // The value is read with consume during composition, so the question uses whatever
            // x1_2 an enclosing provider supplies for z1_2.a.
            x1_2 typoHolder = (x1_2) ((ComposerImpl) composer).consume(localTypography);
            u1_2.a(
                label, null, 0L, 0L, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, typoHolder.k, composer, 0, 0, 65534
            );
        }
        return Unit.INSTANCE;
    }
}
