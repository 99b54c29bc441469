/*
 * Coroutine body that derives an AnimationState from a loading flag and an item list, writes it
 * into a MutableState and prints it. invoke builds a fresh copy bound to the given continuation
 * through create, then runs invokeSuspend once. The body never suspends and always returns Unit.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Picks the animation state from the loading flag and the item list.
public final class AnimationStateUpdater extends SuspendLambda implements Function2 {

  public final boolean $isLoading;
  public final List $items;
  public final MutableState $state$delegate;

  public AnimationStateUpdater(boolean isLoading, List items, MutableState state, Continuation continuation) {
    super(2, continuation);
    this.$isLoading = isLoading;
    this.$items = items;
    this.$state$delegate = state;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    // Copies the three captured values into a new instance, so each launch runs with its own
    // continuation.
    return new AnimationStateUpdater(this.$isLoading, this.$items, this.$state$delegate, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((AnimationStateUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the resume value carries a failure, before any state is written.
    ResultKt.throwOnFailure(result);
    AnimationState newState;
    // Loading takes precedence. isLoading true gives LOADING even when items exist; false with
    // three items gives PLAYING; false with an empty list gives HIDDEN.
    if (this.$isLoading) {
      newState = AnimationState.LOADING;
    } else {
      // A null $items list would throw NullPointerException here.
      if (!((Collection) this.$items).isEmpty()) {
        newState = AnimationState.PLAYING;
      } else {
        newState = AnimationState.HIDDEN;
      }
    }
    this.$state$delegate.setValue(newState);
    // Prints the value read back from the state, so the log shows what was just set.
    System.out.println("🔄 [KEYWORD_SEARCH] State changed to: " + (AnimationState) this.$state$delegate.getValue());
    return Unit.INSTANCE;
  }
}
