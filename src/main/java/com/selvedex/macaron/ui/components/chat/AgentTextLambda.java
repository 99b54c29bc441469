/*
 * Composable body for an agent text message. Unless the composer can skip, it unpacks the item as
 * an AgentTextItem and passes several values to ChatComposables.MessageText: the item's content,
 * completion and markdown flags, plus the stored streaming flag, markdown switch and action
 * callback.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import app.navigation.NavigationCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AgentTextLambda implements Function2 {
  public final boolean isMarkdownEnabled;
  public final NavigationCallback onAction;
  public final boolean isStreaming;
  public final MessageRenderItem item;

  public AgentTextLambda(MessageRenderItem messageRenderItem, boolean isStreaming, boolean isMarkdownEnabled, NavigationCallback navigationCallback) {
    this.item = messageRenderItem;
    this.isStreaming = isStreaming;
    this.isMarkdownEnabled = isMarkdownEnabled;
    this.onAction = navigationCallback;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // When changedArg masked with 0xB equals 2 and the composer reports that it is skipping, the
    // group is skipped and nothing is drawn. In every other case the body runs.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // The item must be an AgentTextItem; any other MessageRenderItem subtype throws
    // ClassCastException here.
    MessageRenderItem.AgentTextItem agentTextItem = (MessageRenderItem.AgentTextItem) this.item;
    ChatComposables.MessageText(agentTextItem.getContent(), this.isStreaming, agentTextItem.isComplete(), agentTextItem.isMarkdown(), this.isMarkdownEnabled, this.onAction, null, composer, 0);
    return Unit.INSTANCE;
  }
}
