/*
 * Provides one shared instance of a CategoryComponents subclass with no fields of its own.
 */
package com.selvedex.macaron.ui.components;

public final class ReadyState extends CategoryComponents {

    public static final ReadyState instance = new ReadyState();
}
