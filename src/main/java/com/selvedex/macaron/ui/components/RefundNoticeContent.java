/*
 * Composable that passes one localized string from StringManager to u1_2.a with default arguments;
 * ComposableLambdaHolderD.refundNoticeLambda wraps the single shared instance.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.shared.i18n.StringManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefundNoticeContent implements Function2 {
    public static final RefundNoticeContent instance = new RefundNoticeContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the masked int equals 2 and the composer is skipping, the string is not looked up
        // again.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // StringManager is read outside the composer, so the string is resolved again on each run
        // that is not skipped.
        u1_2.a(StringManager.INSTANCE.getString(StringKey.WebAppBrowserYourAlomndsWillBeRefundedAfterCancellation.INSTANCE), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        return Unit.INSTANCE;
    }
}
