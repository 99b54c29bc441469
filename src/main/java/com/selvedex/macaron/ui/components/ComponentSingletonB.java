/*
 * Single shared instance of this ComponentMarker subclass, reached through INSTANCE.
 */
package com.selvedex.macaron.ui.components;

public final class ComponentSingletonB extends ComponentMarker {
  public static final ComponentSingletonB INSTANCE = new ComponentSingletonB();
}
