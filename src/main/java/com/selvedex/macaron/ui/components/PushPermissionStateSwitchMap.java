/*
 * Builds a table once, at class load, from PushPermissionState ordinal to a case number, with
 * UNINITIALIZED mapped to 1, DENIED to 2 and AUTHORIZED to 3, for switch statements.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.managers.PushPermissionState;

// Maps PushPermissionState ordinals to switch case numbers.
public abstract class PushPermissionStateSwitchMap {
  public static final int[] $SwitchMap$com$selvedex$macaron$managers$PushPermissionState;

  static {
    int[] arr = new int[PushPermissionState.values().length];
    // Each assignment sits in its own try, so a missing constant leaves only its own slot at 0.
    // Any ordinal never assigned also reads 0.
    try {
      arr[PushPermissionState.UNINITIALIZED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      arr[PushPermissionState.DENIED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      arr[PushPermissionState.AUTHORIZED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$selvedex$macaron$managers$PushPermissionState = arr;
  }
}
