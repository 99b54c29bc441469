/*
 * Holds two e0.c_2 wrappers built once at class load: the group-code prompt text and the close
 * icon.
 */
package com.selvedex.macaron.ui.components.chat;

public abstract class ChatTextAndIconHolder {
  static {
    textComposable = new e0.c_2(-1177430493, EnterGroupCodeTextLambda.INSTANCE, false);
    iconComposable = new e0.c_2(-1673525705, ChatIconLambda.CLOSE_ICON, false);
  }

  public static final e0.c_2 iconComposable;
  public static final e0.c_2 textComposable;
}
