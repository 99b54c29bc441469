/*
 * Draws the notification setting card for the project carried by a render item, unless the flag
 * test on the second argument and the composer's x() lead to L() being called instead.
 */
package com.selvedex.macaron.ui.components.chat;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotificationProjectLambda implements Function2 {
    public final MessageRenderItem item;

    public NotificationProjectLambda(MessageRenderItem messageRenderItem) {
        this.item = messageRenderItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.m composer = (W.m) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && ((W.q_2) composer).x()) {
            ((W.q_2) composer).L();
        } else {
            // The cast needs the item to be a MessageRenderItem.NotificationProjectItem, and any
            // other subtype throws ClassCastException here.
            NotificationSettingCard.showNotificationSetting(((MessageRenderItem.NotificationProjectItem) this.item).getNotificationProject(), null, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
