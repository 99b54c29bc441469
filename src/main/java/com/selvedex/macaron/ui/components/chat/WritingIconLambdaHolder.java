/*
 * Wraps WritingIconContent.INSTANCE once, at class load, in an e0.c_2 with a fixed key.
 */
package com.selvedex.macaron.ui.components.chat;

public abstract class WritingIconLambdaHolder {
  static {
    composable = new e0.c_2(-428622180, WritingIconContent.INSTANCE, false);
  }

  public static final e0.c_2 composable;
}
