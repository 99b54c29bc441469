/*
 * Single shared instance of this UiComponentBase subclass, reached through INSTANCE.
 */
package com.selvedex.macaron.ui.components;

public final class DefaultComponentSingleton extends UiComponentBase {
  public static final DefaultComponentSingleton INSTANCE = new DefaultComponentSingleton();
}
