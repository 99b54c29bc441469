/*
 * Composable content that resolves the localized cancel-confirmation string and hands it, with
 * FontWeight.Bold, to u1_2.a; ComposableLambdaHolderD.cancelConfirmLambda wraps the single shared
 * instance.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.shared.i18n.StringManager;
import fonts.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CancelConfirmContent implements Function2 {
    public static final CancelConfirmContent instance = new CancelConfirmContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the incoming int masked with 11 equals 2 and the composer reports skipping,
        // skipToGroupEnd is called and nothing new is emitted.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The string comes from StringManager directly, not through the composer, so it is looked
        // up again on every run that is not skipped.
        u1_2.a(StringManager.INSTANCE.getString(StringKey.WebAppBrowserAreYouSureYouWantToCancel.INSTANCE), null, 0L, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038);
        return Unit.INSTANCE;
    }
}
