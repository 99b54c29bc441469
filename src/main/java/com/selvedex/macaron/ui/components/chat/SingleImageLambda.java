/*
 * Composable body for an image list message that draws ChatComposables.ImageInfoPreview, and only
 * when the list holds a single entry.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.ImageInfoItem;
import com.selvedex.macaron.shared.models.MessageRenderItem;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

// Shows a preview only when the list holds exactly one image.
public final class SingleImageLambda implements Function2 {
  public final MessageRenderItem item;

  public SingleImageLambda(MessageRenderItem messageRenderItem) {
    this.item = messageRenderItem;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Skips drawing only when the masked changed bits equal 2 and the composer is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // Any item that is not an ImageListItem throws ClassCastException at this cast.
    MessageRenderItem.ImageListItem imageListItem = (MessageRenderItem.ImageListItem) this.item;
    // Lists with zero, two or more images draw nothing. For example, a list of three images
    // returns Unit with no preview, and an empty list never reaches CollectionsKt.K.
    if (imageListItem.getImageList().size() == 1) {
      ChatComposables.ImageInfoPreview((ImageInfoItem) CollectionsKt.K((List) imageListItem.getImageList()), composer, 0);
    }
    return Unit.INSTANCE;
  }
}
