/*
 * Builds a table once, at class load, from AnimationState ordinal to a case number, with LOADING
 * mapped to 1, PLAYING to 2 and HIDDEN to 3.
 */
package com.selvedex.macaron.ui.components.chat;

// Maps AnimationState ordinals to switch case numbers.
public abstract class AnimationStateSwitchMap {
  public static final int[] $SwitchMap$com$selvedex$macaron$ui$components$chat$AnimationState;

  static {
    int[] arr = new int[AnimationState.values().length];
    // Each assignment is guarded on its own, so a missing constant leaves just its slot at 0
    // rather than failing class load.
    try {
      arr[AnimationState.LOADING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      arr[AnimationState.PLAYING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      arr[AnimationState.HIDDEN.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$selvedex$macaron$ui$components$chat$AnimationState = arr;
  }
}
