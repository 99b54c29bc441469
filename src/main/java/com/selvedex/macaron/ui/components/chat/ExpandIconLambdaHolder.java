/*
 * Wraps ChatIconLambda.EXPAND_ICON once, at class load, in an e0.c_2 with a fixed key.
 */
package com.selvedex.macaron.ui.components.chat;

public abstract class ExpandIconLambdaHolder {
  static {
    expandIconComposable = new e0.c_2(1044111928, ChatIconLambda.EXPAND_ICON, false);
  }

  public static final e0.c_2 expandIconComposable;
}
