/*
 * Resume state for WebBrowserViewModel.pollProjectStatus; invokeSuspend saves the finished
 * suspension's outcome and calls the function again with this object so it continues from its
 * saved point.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public final WebBrowserViewModel owner;
    public Object result;
    public int resumeFlags;
    public WebBrowserViewModel viewModel;

    public ViewModelContinuation(WebBrowserViewModel webBrowserViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = webBrowserViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit tells the suspend function that it is being resumed
        this.resumeFlags |= Integer.MIN_VALUE;
        // Every resume passes null as the middle argument, whatever the first call received.
        return WebBrowserViewModel.pollProjectStatus(this.owner, null, this);
    }
}
