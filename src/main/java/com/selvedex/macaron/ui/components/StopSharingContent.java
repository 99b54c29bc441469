/*
 * A single shared content lambda that draws the localized stop-sharing label, looked up through
 * StringKey.PublishToCommunityViewStopSharing. Unlike ComposableSlotContent, it has no kind: every
 * call runs the same skip test and then draws the text.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StopSharingContent implements Function2 {

    public static final StopSharingContent INSTANCE = new StopSharingContent();

    @Override
    public final Object invoke(Object p1, Object p2) {
        W.m $this$Button = (W.m) p1;

        W.q_2 composerImpl;
        if ((((Number) p2).intValue() & 11) == 2 && (composerImpl = (W.q_2) $this$Button).x()) {
            composerImpl.L();
        } else {
            // The label is resolved on each draw, so it follows the current string resources.
            androidx.compose.material3.u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.PublishToCommunityViewStopSharing.INSTANCE, $this$Button, 6), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $this$Button, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
