/*
 * Provides one shared instance of a UiComponentBase subclass that adds no state of its own.
 */
package com.selvedex.macaron.ui.components;

public final class DefaultNavigationState extends UiComponentBase {

    public static final DefaultNavigationState instance = new DefaultNavigationState();
}
