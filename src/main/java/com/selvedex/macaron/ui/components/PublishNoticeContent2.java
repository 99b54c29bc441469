/*
 * Composable that passes one localized string, looked up by its StringKey, to u1_2.a with every
 * other argument left at its default; ComponentComposables wraps the single instance as
 * publishNoticeLambda.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PublishNoticeContent2 implements Function2 {
    public static final PublishNoticeContent2 instance = new PublishNoticeContent2();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the masked int equals 2 and the composer is skipping, the lookup and the call are
        // both skipped.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // Unlike RefundNoticeContent, the string comes from stringResource, which takes the
        // composer, so it is resolved inside composition.
        u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.PublishToCommunityViewOtherAreEnjoyingYourProjectStoppingNewWillRemove.INSTANCE, composer, 6), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        return Unit.INSTANCE;
    }
}
