/*
 * Single shared instance of this ComponentMarker subclass, reached through INSTANCE.
 */
package com.selvedex.macaron.ui.components;

public final class ComponentSingletonA extends ComponentMarker {
  public static final ComponentSingletonA INSTANCE = new ComponentSingletonA();
}
