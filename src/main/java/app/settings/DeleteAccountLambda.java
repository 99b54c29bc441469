/*
 * Renders the delete-account label as a stateless composable two-argument function. Unless the
 * composition is skipped, invoke resolves AccountSettingsPageDeleteAccount for the current
 * composer and passes it as the first argument to u1_2.a. The remaining arguments are null, zero
 * or false.
 */
package app.settings;

import androidx.compose.material3.u1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteAccountLambda implements Function2 {
    /**
     * There are no fields, so this single instance is the one that SettingsComposableCache wraps.
     */
    public static final DeleteAccountLambda INSTANCE = new DeleteAccountLambda();

    public DeleteAccountLambda() {
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Skip when the inputs are unchanged since the last composition
        if ((((Number) p2).intValue() & 0xb) == 2 && ((ComposerImpl) composer).getSkipping()) {
            ((ComposerImpl) composer).skipToGroupEnd();
        } else {
            u1_2.a(
                ComposeStringExtensionsKt.stringResource(
                    StringKey.AccountSettingsPageDeleteAccount.INSTANCE,
                    composer, 6
                ),
                null, 0L, 0L, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070
            );
        }
        // Returns Unit whether the label was drawn or skipped.
        return Unit.INSTANCE;
    }
}
