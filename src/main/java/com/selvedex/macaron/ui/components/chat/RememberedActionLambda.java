/*
 * Draws a feedback project cell whose click callback is kept in the composer between passes. The
 * callback is built from onAction and item only when f reports that either input changed, or when
 * G() returns the W.l_2.a object. The Function0 that results is passed to
 * FeedbackProjectCell.render.
 */
package com.selvedex.macaron.ui.components.chat;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RememberedActionLambda implements Function2 {
    public final Function1 onAction;
    public final MessageRenderItem item;

    public RememberedActionLambda(Function1 function1, MessageRenderItem messageRenderItem) {
        this.onAction = function1;
        this.item = messageRenderItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.m composer = (W.m) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && ((W.q_2) composer).x()) {
            ((W.q_2) composer).L();
        } else {
            Function1 function1 = this.onAction;
            ((W.q_2) composer).R(-1785456807);
            W.q_2 composerImpl = (W.q_2) composer;
            boolean changed = composerImpl.f(function1);
            MessageRenderItem messageRenderItem = this.item;
            // The non-short-circuit | calls f on both inputs every time, even when the first one
            // already reports a change.
            boolean changed2 = changed | composerImpl.f(messageRenderItem);
            Object rememberedValue = composerImpl.G();
            // Recreate the click callback only when its inputs changed
            if (changed2 || rememberedValue == W.l_2.a) {
                rememberedValue = new ChatActionLambda2(function1, messageRenderItem);
                composerImpl.b0(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composerImpl.p(false);
            // The cell gets the cached Function0, not a new lambda, so its callback keeps the same
            // identity while both inputs stay unchanged.
            FeedbackProjectCell.render(0, composerImpl, null, function0);
        }
        return Unit.INSTANCE;
    }
}
