/*
 * Composable body that wraps a card in ChatComposables.ContainerLayout. Mode 0 builds a
 * DailySparkLambda and any other mode a ProjectTemplateLambda. Each is built from the stored item
 * and action callback and passed through e0.h_2.b with its own fixed key.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui.compose.ResourceCallbacks;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// mode 0 wraps the daily spark card, any other mode the project template card.
public final class ChatItemLambda implements Function2 {

  public final int mode;
  public final MessageRenderItem $item;
  public final ResourceCallbacks $onAction;

  public ChatItemLambda(MessageRenderItem item, ResourceCallbacks resourceCallbacks, int mode) {
    this.mode = mode;
    this.$item = item;
    this.$onAction = resourceCallbacks;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (mode) {
      case 0: {
        Composer composer = (Composer) composerArg;
        // Returns without drawing only when the masked changed bits equal 2 and the composer is
        // skipping.
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl = (ComposerImpl) composer;
          if (composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            break;
          }
        }
        // A new inner lambda is built on each run. The item must be a DailySparkItem, or the inner
        // lambda's cast fails when it draws.
        ChatComposables.ContainerLayout(e0.h_2.b(-1824797873, true, new DailySparkLambda(this.$item, this.$onAction), composer), composer, 6);
        break;
      }
      default: {
        Composer composer2 = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl2 = (ComposerImpl) composer2;
          if (composerImpl2.getSkipping()) {
            composerImpl2.skipToGroupEnd();
            break;
          }
        }
        // In this branch the item must be a ProjectTemplateItem for ProjectTemplateLambda's cast
        // to hold.
        ChatComposables.ContainerLayout(e0.h_2.b(-1380504434, true, new ProjectTemplateLambda(this.$item, this.$onAction), composer2), composer2, 6);
        break;
      }
    }
    return Unit.INSTANCE;
  }
}
