/*
 * Chooses what the resource list area shows each time it composes, based on four state holders: a
 * loading notice, an error badge, an empty state, or the list itself. The checks run in order.
 * Refreshing while not loading gives the notice. Otherwise, a non-null error while not loading
 * gives the badge. Otherwise, not loading gives the empty state. Only when loading is true does
 * the list appear, whatever the other states hold. Each branch wraps its call between composer.R
 * with its own numeric key and composer.p(false).
 */
package com.selvedex.macaron.ui.components;

import java.util.List;

import com.selvedex.macaron.ui.viewmodels.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListStateContent implements Function2 {

    public final S4.j_2 listActions;

    /**
     * Read with getValue on every composition; the Boolean states must hold non-null Booleans, or
     * unboxing throws.
     */
    public final W.Q0_2 isRefreshingState;

    public final W.Q0_2 isLoadingState;

    public final W.Q0_2 errorMessageState;

    public final MainViewModel viewModel;

    public final W.Q0_2 itemsState;

    public ListStateContent(S4.j_2 listActions, W.c0_2 isRefreshingState, W.c0_2 isLoadingState, W.c0_2 errorMessageState, MainViewModel viewModel, W.c0_2 itemsState) {
        this.listActions = listActions;
        this.isRefreshingState = isRefreshingState;
        this.isLoadingState = isLoadingState;
        this.errorMessageState = errorMessageState;
        this.viewModel = viewModel;
        this.itemsState = itemsState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        W.m $this$ResourceList = (W.m) p1;

        W.q_2 composerImpl;
        // Same skip test as the other content lambdas; when it passes, none of the states is read.
        if ((((Number) p2).intValue() & 11) == 2 && (composerImpl = (W.q_2) $this$ResourceList).x()) {
            composerImpl.L();
        } else {
            boolean isRefreshing = ((Boolean) this.isRefreshingState.getValue()).booleanValue();
            if (isRefreshing && !((Boolean) this.isLoadingState.getValue()).booleanValue()) {
                W.q_2 composer = (W.q_2) $this$ResourceList;
                composer.R(1465915589);
                ScreenComponents.LoadingNotice(composer, 0);
                composer.p(false);
            } else if (((String) this.errorMessageState.getValue()) != null && !((Boolean) this.isLoadingState.getValue()).booleanValue()) {
                W.q_2 composer = (W.q_2) $this$ResourceList;
                composer.R(1466032676);
                String errorMessage = (String) this.errorMessageState.getValue();
                // The badge text falls back to the fixed string if this second read of the error
                // state returns null; the click action is a ComponentClickAction of kind 15 bound
                // to the view model.
                ScreenComponents.TitledBadge(errorMessage == null ? "加载失败" : errorMessage, new ComponentClickAction(15, this.viewModel), composer, 0);
                composer.p(false);
            } else if (!((Boolean) this.isLoadingState.getValue()).booleanValue()) {
                W.q_2 composer = (W.q_2) $this$ResourceList;
                composer.R(1466252776);
                ScreenComponents.EmptyProjectState(composer, 0);
                composer.p(false);
            } else {
                W.q_2 composer = (W.q_2) $this$ResourceList;
                composer.R(1466345869);
                // The items state is cast to a raw List, so a non-List value throws
                // ClassCastException here.
                ScreenComponents.ResourceList((List) this.itemsState.getValue(), this.listActions, composer, 8);
                composer.p(false);
            }
        }

        return Unit.INSTANCE;
    }
}
