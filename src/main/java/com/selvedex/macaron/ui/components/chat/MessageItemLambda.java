/*
 * Composable body that picks, by the mode fixed at construction, a container and an inner content
 * lambda for one message item. Modes 0 and 1 use ChatComposables.PaddedContainer; mode 2 and every
 * other value use ContainerLayout. Each inner lambda is built fresh on every run and passed
 * through e0.h_2.b with its own fixed key. Every branch shares the same skip check and then
 * returns Unit.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// mode 0: single image, 1: project info, 2: notification project, other: keyword search.
public final class MessageItemLambda implements Function2 {

  public final int mode;
  public final MessageRenderItem $item;

  public MessageItemLambda(MessageRenderItem item, int mode) {
    this.mode = mode;
    this.$item = item;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (mode) {
      case 0: {
        Composer $composer = (Composer) composerArg;
        // Skips the branch only when the masked changed bits equal 2 and the composer is skipping.
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl = (ComposerImpl) $composer;
          if (composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            break;
          }
        }
        // SingleImageLambda casts the item to ImageListItem, so mode 0 needs that subtype, and it
        // draws only for lists holding exactly one image.
        ChatComposables.PaddedContainer(false, e0.h_2.b(1705644434, true, new SingleImageLambda(this.$item), $composer), $composer, 48, 1);
        break;
      }
      case 1: {
        Composer $composer2 = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl2 = (ComposerImpl) $composer2;
          if (composerImpl2.getSkipping()) {
            composerImpl2.skipToGroupEnd();
            break;
          }
        }
        // ProjectInfoLambda casts the item to ProjectInfoItem, so mode 1 needs that subtype.
        ChatComposables.PaddedContainer(false, e0.h_2.b(-1090197946, true, new ProjectInfoLambda(this.$item), $composer2), $composer2, 48, 1);
        break;
      }
      case 2: {
        Composer $composer3 = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl3 = (ComposerImpl) $composer3;
          if (composerImpl3.getSkipping()) {
            composerImpl3.skipToGroupEnd();
            break;
          }
        }
        // Mode 2 uses ContainerLayout instead of the padded container.
        ChatComposables.ContainerLayout(e0.h_2.b(921945420, true, new NotificationProjectLambda(this.$item), $composer3), $composer3, 6);
        break;
      }
      // Any mode outside 0 to 2 lands here, including negative values; for example, mode 7 shows
      // KeywordSearchAnimationContent.
      default: {
        Composer $composer4 = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl4 = (ComposerImpl) $composer4;
          if (composerImpl4.getSkipping()) {
            composerImpl4.skipToGroupEnd();
            break;
          }
        }
        ChatComposables.ContainerLayout(e0.h_2.b(-1425291443, true, new KeywordSearchAnimationContent(this.$item), $composer4), $composer4, 6);
        break;
      }
    }
    return Unit.INSTANCE;
  }
}
