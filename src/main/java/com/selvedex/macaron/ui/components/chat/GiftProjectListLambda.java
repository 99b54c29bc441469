/*
 * Composable body for a gift project message. Unless skipped, it casts the item to
 * GiftProjectListItem and passes its project list and the stored dismiss callback to
 * GiftProjectsKt.GiftProjectList.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GiftProjectListLambda implements Function2 {
  public final Function0 onDismiss;
  public final MessageRenderItem item;

  public GiftProjectListLambda(MessageRenderItem messageRenderItem, Function0 function0) {
    this.item = messageRenderItem;
    this.onDismiss = function0;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Drawing is skipped only when the masked changed bits equal 2 and the composer is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // An item of any other subtype throws ClassCastException at this cast.
    GiftProjectsKt.GiftProjectList(((MessageRenderItem.GiftProjectListItem) this.item).getGiftProjectList(), this.onDismiss, composer, 8);
    return Unit.INSTANCE;
  }
}
