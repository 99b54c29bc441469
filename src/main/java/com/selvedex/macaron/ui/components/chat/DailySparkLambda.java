/*
 * Composable body for a daily spark message. Unless skipped, it casts the item to DailySparkItem
 * and passes the item's spark data and loading flag, with the stored action callback, to
 * ChatComponentsKt.DailySparkCard.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui.compose.ResourceCallbacks;

import com.selvedex.macaron.shared.models.MessageRenderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DailySparkLambda implements Function2 {
  public final MessageRenderItem item;
  public final ResourceCallbacks onAction;

  public DailySparkLambda(MessageRenderItem messageRenderItem, ResourceCallbacks resourceCallbacks) {
    this.item = messageRenderItem;
    this.onAction = resourceCallbacks;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Skips drawing only when the changed bits masked with 0xB equal 2 and the composer reports
    // that it is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // Any item that is not a DailySparkItem throws ClassCastException at this cast.
    MessageRenderItem.DailySparkItem dailySparkItem = (MessageRenderItem.DailySparkItem) this.item;
    ChatComponentsKt.DailySparkCard(dailySparkItem.getDailySpark(), dailySparkItem.isLoading(), this.onAction, composer, 8);
    return Unit.INSTANCE;
  }
}
