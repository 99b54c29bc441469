/*
 * Abstract base whose subclasses supply a label string and a ProjectInfo action.
 */
package com.selvedex.macaron.ui.viewmodels;

public abstract class ProjectState {

    public abstract String getLabel();

    public abstract ProjectInfo getAction();
}
