/*
 * Holds the state of a suspended StatusViewModel.refreshStatus call, and on resume re-enters that
 * static method with the same view model and this object.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class TransformContinuation extends E6.c_2 {
    public StatusViewModel savedViewModel;
    public Object result;
    public int state;
    public final StatusViewModel viewModel;

    public TransformContinuation(StatusViewModel statusViewModel, E6.c_2 completion) {
        super(completion);
        this.viewModel = statusViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The |= sets the sign bit and leaves the lower bits of state as they were.
        this.state |= Integer.MIN_VALUE;
        return StatusViewModel.refreshStatus(this.viewModel, this);
    }
}
