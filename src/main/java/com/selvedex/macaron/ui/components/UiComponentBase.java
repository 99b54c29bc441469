package com.selvedex.macaron.ui.components;

/**
 * Base class for UI components.
 */
public abstract class UiComponentBase {
}
