/*
 * Composable body for a command message. Unless skipped, it casts the item to DisplayCommandItem
 * and passes its command list and the stored command callback to ChatComposables.CommandList.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui.compose.ViewModelCallback;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DisplayCommandLambda implements Function2 {
  public final ViewModelCallback onCommand;
  public final MessageRenderItem item;

  public DisplayCommandLambda(MessageRenderItem messageRenderItem, ViewModelCallback viewModelCallback) {
    this.item = messageRenderItem;
    this.onCommand = viewModelCallback;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // When the masked changed bits equal 2 and the composer is skipping, the group is skipped and
    // Unit is returned at once.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // The item must be a DisplayCommandItem, or the cast throws ClassCastException before anything
    // is drawn.
    ChatComposables.CommandList(((MessageRenderItem.DisplayCommandItem) this.item).getCommandList(), this.onCommand, composer, 8);
    return Unit.INSTANCE;
  }
}
