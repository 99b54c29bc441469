/*
 * Composable body for a project info message. Unless skipped, it casts the item to ProjectInfoItem
 * and passes its project info to ChatComposables.ProjectInfoCard.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProjectInfoLambda implements Function2 {
  public final MessageRenderItem item;

  public ProjectInfoLambda(MessageRenderItem messageRenderItem) {
    this.item = messageRenderItem;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Skips only when the masked changed bits equal 2 and the composer is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // Any item that is not a ProjectInfoItem throws ClassCastException here.
    ChatComposables.ProjectInfoCard(((MessageRenderItem.ProjectInfoItem) this.item).getProjectInfo(), composer, 0);
    return Unit.INSTANCE;
  }
}
