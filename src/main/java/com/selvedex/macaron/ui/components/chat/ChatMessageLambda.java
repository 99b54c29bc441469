/*
 * Draws one of two views for a stored action, chosen by the variant field. Variant 0 draws the
 * playbook row for the action. Any other variant wraps a new variant-0 instance with the same
 * action through e0.h_2.b and passes that to ChatComposables.ContainerLayout, so the container
 * holds the row.
 */
package com.selvedex.macaron.ui.components.chat;

import app.chat.intent.DispatchAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatMessageLambda implements Function2 {
    /**
     * Only 0 has its own case, so every other value, negatives included, takes the container
     * branch.
     */
    public final int variant;
    public final DispatchAction action;

    public ChatMessageLambda(DispatchAction dispatchAction, int i) {
        this.variant = i;
        this.action = dispatchAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                W.m composer = (W.m) obj;
                // Skip recomposition when nothing changed and the composer can skip
                if ((((Number) obj2).intValue() & 11) == 2 && ((W.q_2) composer).x()) {
                    ((W.q_2) composer).L();
                } else {
                    AgentChatActionsKt.GoToPlaybookRow(this.action, null, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                W.m composer = (W.m) obj;
                // Same test as the variant-0 branch. For example, flags 6 give 6 & 11 = 2, so the
                // composer's x() decides whether L() runs, while flags 3 give 3 and the body is
                // always drawn.
                if ((((Number) obj2).intValue() & 11) == 2 && ((W.q_2) composer).x()) {
                    ((W.q_2) composer).L();
                } else {
                    // The inner instance shares this.action, so the row drawn inside the container
                    // acts on the same action as this one.
                    ChatComposables.ContainerLayout(e0.h_2.b(-1025785013, true, new ChatMessageLambda(this.action, 0), composer), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
