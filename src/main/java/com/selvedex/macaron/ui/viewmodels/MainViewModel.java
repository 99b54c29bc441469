/*
 * Holds four pieces of screen state: an item list, an expanded flag, a nullable selection and a
 * visible flag. Each one is kept as a MutableStateFlow for writes and exposed as a StateFlow view
 * made by asStateFlow, and lazyDependency is set up in the constructor through y6.m.b.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.settings.SettingsClickAction;

public final class MainViewModel extends androidx.lifecycle.Y_2 {
    public final MutableStateFlow _items;
    public final StateFlow items;
    public final MutableStateFlow _expanded;
    public final StateFlow expanded;
    public final MutableStateFlow _selected;
    public final StateFlow selected;
    public final MutableStateFlow _visible;
    public final StateFlow visible;
    public final y6.v_2 lazyDependency;

    public MainViewModel() {
        MutableStateFlow itemsFlow = StateFlowKt.MutableStateFlow(kotlin.collections.O_2.a);
        this._items = itemsFlow;
        // asStateFlow gives a read-only view of the same flow, so a value written to _items shows
        // in items at once.
        this.items = FlowKt.asStateFlow(itemsFlow);
        // The expanded and visible flags both start false and share the one boxed Boolean.FALSE.
        Boolean bool = Boolean.FALSE;
        MutableStateFlow expandedFlow = StateFlowKt.MutableStateFlow(bool);
        this._expanded = expandedFlow;
        this.expanded = FlowKt.asStateFlow(expandedFlow);
        // selected starts as null, so observers must handle having no selection until a value is
        // set.
        MutableStateFlow selectedFlow = StateFlowKt.MutableStateFlow(null);
        this._selected = selectedFlow;
        this.selected = FlowKt.asStateFlow(selectedFlow);
        MutableStateFlow visibleFlow = StateFlowKt.MutableStateFlow(bool);
        this._visible = visibleFlow;
        this.visible = FlowKt.asStateFlow(visibleFlow);
        this.lazyDependency = y6.m.b(new SettingsClickAction(28));
    }
}
