/*
 * Composable body for a project template message. Unless skipped, it casts the item to
 * ProjectTemplateItem and passes its template info and the stored action callback to
 * ProjectTemplateCards.renderProjectTemplate.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui.compose.ResourceCallbacks;

import com.selvedex.macaron.shared.models.MessageRenderItem;
import com.selvedex.macaron.ui.components.ProjectTemplateCards;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProjectTemplateLambda implements Function2 {
  public final MessageRenderItem item;
  public final ResourceCallbacks onAction;

  public ProjectTemplateLambda(MessageRenderItem messageRenderItem, ResourceCallbacks resourceCallbacks) {
    this.item = messageRenderItem;
    this.onAction = resourceCallbacks;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // When the masked changed bits equal 2 and the composer is skipping, the group is skipped and
    // Unit is returned without drawing.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // The item must be a ProjectTemplateItem, or the cast throws ClassCastException.
    ProjectTemplateCards.renderProjectTemplate(((MessageRenderItem.ProjectTemplateItem) this.item).getProjectTemplateInfo(), this.onAction, composer, 8);
    return Unit.INSTANCE;
  }
}
