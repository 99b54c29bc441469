/*
 * Composable body for a user text message. Unless skipped, it casts the item to UserTextItem and
 * passes its content and the compact flag to ChatComposables.TagLabel.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UserTextLambda implements Function2 {
  public final boolean isCompact;
  public final MessageRenderItem item;

  public UserTextLambda(MessageRenderItem messageRenderItem, boolean isCompact) {
    this.item = messageRenderItem;
    this.isCompact = isCompact;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // The body is skipped only when the masked changed bits equal 2 and the composer is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // Any item that is not a UserTextItem throws ClassCastException here.
    ChatComposables.TagLabel(((MessageRenderItem.UserTextItem) this.item).getContent(), this.isCompact, composer, 0);
    return Unit.INSTANCE;
  }
}
