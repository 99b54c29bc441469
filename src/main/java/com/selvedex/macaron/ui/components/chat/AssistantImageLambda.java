/*
 * Composable body for an assistant image message. After the skip check it unpacks the
 * AssistantImageItem and calls AssistantImageCards.ImageSearchResults with the item's mini-app
 * info, image list, last user input and id, along with the stored action callbacks and three event
 * functions. Two of those functions are remembered in the composition and rebuilt only when their
 * inputs change. The activity-bound one is created anew on every run.
 */
package com.selvedex.macaron.ui.components.chat;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui.compose.ComposeSwitchLambda;
import app.ui.compose.ResourceCallbacks;

import com.selvedex.macaron.shared.models.AssistantImageInfo;
import com.selvedex.macaron.shared.models.AssistantImageMiniAppInfo;
import com.selvedex.macaron.shared.models.MessageRenderItem;

import app.dispatch.DispatchingFunction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AssistantImageLambda implements Function2 {

  public final MessageRenderItem $item;
  public final ResourceCallbacks $onAction;
  public final ComposeSwitchLambda $onMiniAppAction;
  public final Activity $activity;

  public AssistantImageLambda(MessageRenderItem messageRenderItem, ResourceCallbacks resourceCallbacks, ComposeSwitchLambda composeSwitchLambda, Activity activity) {
    this.$item = messageRenderItem;
    this.$onAction = resourceCallbacks;
    this.$onMiniAppAction = composeSwitchLambda;
    this.$activity = activity;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Skips the whole body only when the changed bits masked with 0xB equal 2 and the composer is
    // skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // The item must be an AssistantImageItem, or the cast throws ClassCastException.
    MessageRenderItem.AssistantImageItem assistantImageItem = (MessageRenderItem.AssistantImageItem) this.$item;
    AssistantImageMiniAppInfo miniAppInfo = assistantImageItem.getMiniAppInfo();
    List<AssistantImageInfo> imageList = assistantImageItem.getImageList();
    String lastUserInputText = assistantImageItem.getLastUserInputText();
    String id = assistantImageItem.getId();
    ComposerImpl composerImpl2 = (ComposerImpl) composer;
    composerImpl2.R(-1785414520);
    // Uses | rather than ||, so both changed calls run on every pass and the composer sees the
    // same sequence of checks whatever the first call returns.
    boolean changed = composerImpl2.changed(this.$onMiniAppAction) | composerImpl2.changed(this.$item);
    Object mutableValue = composerImpl2.rememberedValue();
    W.W_2 emptyState = W.l_2.a;
    // A new ChatLambda built with 4, the mini-app action and the item replaces the remembered one
    // when either input changed or when the remembered value equals emptyState. Otherwise the
    // earlier instance is reused.
    if (changed || mutableValue == emptyState) {
      mutableValue = new ChatLambda(4, this.$onMiniAppAction, this.$item);
      composerImpl2.updateRememberedValue(mutableValue);
    }
    Function1 onEvent = (Function1) mutableValue;
    composerImpl2.p(false);
    // This function is not remembered, so a new DispatchingFunction built with 20 and the activity
    // is created on every run.
    DispatchingFunction dispatchingFunction = new DispatchingFunction(20, this.$activity);
    composerImpl2.R(-1785397327);
    boolean itemChanged = composerImpl2.changed(this.$item);
    Object mutableValue2 = composerImpl2.rememberedValue();
    // Rebuilt only when the item changed or the remembered value equals emptyState. A change to
    // the activity or the callbacks alone keeps the old instance.
    if (itemChanged || mutableValue2 == emptyState) {
      mutableValue2 = new DispatchingFunction(21, this.$item);
      composerImpl2.updateRememberedValue(mutableValue2);
    }
    Function1 onEvent2 = (Function1) mutableValue2;
    composerImpl2.p(false);
    AssistantImageCards.ImageSearchResults(miniAppInfo, imageList, lastUserInputText, id, this.$onAction, onEvent, dispatchingFunction, onEvent2, composerImpl2, 64);
    return Unit.INSTANCE;
  }
}
