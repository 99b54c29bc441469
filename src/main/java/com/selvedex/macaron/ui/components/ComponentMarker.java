/*
 * Empty abstract class with no members, so it cannot be instantiated.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComponentMarker {}
