/*
 * Builds a table once, at class load, from NavigationIconType ordinal to a case number, with
 * Material mapped to 1 and Custom to 2, for use by switch statements.
 */
package com.selvedex.macaron.ui.components;

// Maps NavigationIconType ordinals to switch case numbers.
public abstract class NavigationIconTypeSwitchMap {
  public static final int[] $SwitchMap$com$selvedex$macaron$ui$components$NavigationIconType;

  static {
    int[] arr = new int[NavigationIconType.values().length];
    // A NoSuchFieldError leaves that slot at 0 instead of failing class initialization.
    try { arr[NavigationIconType.Material.ordinal()] = 1; } catch (NoSuchFieldError e) {}
    try { arr[NavigationIconType.Custom.ordinal()] = 2; } catch (NoSuchFieldError e) {}
    $SwitchMap$com$selvedex$macaron$ui$components$NavigationIconType = arr;
  }
}
