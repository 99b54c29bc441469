/*
 * Draws the account settings top app bar as a composable two-argument function: invoke takes the
 * composer and change flags, then either skips or passes the localized account-settings title and
 * the stored navigator to CategoryComponents.TopAppBar.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.navigation.NavCallbacks;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.ui.components.CategoryComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountSettingsRow implements Function2 {
    /**
     * Set once by the constructor and passed to TopAppBar as its second argument.
     */
    public final NavCallbacks navigator;

    public AccountSettingsRow(NavCallbacks navigator) {
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Skip when the inputs are unchanged since the last composition
        if ((((Number) p2).intValue() & 0xb) == 2 && ((ComposerImpl) composer).getSkipping()) {
            ((ComposerImpl) composer).skipToGroupEnd();
        } else {
            // Worked example: flags 2 give 2 & 0xb = 2, so a skipping composer jumps past this
            // call; flags 3 give 3 and the bar is drawn.
            CategoryComponents.TopAppBar(
                ComposeStringExtensionsKt.stringResource(StringKey.SettingsPageAccountSettings.INSTANCE, composer, 6),
                this.navigator,
                null, null, null, 0L, null, true, composer, 12582912, 124
            );
        }
        return Unit.INSTANCE;
    }
}
