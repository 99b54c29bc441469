/*
 * Resumption state for ProjectListViewModel.refreshTabData: on resume it records the incoming
 * value in result, sets the sign bit of label without touching its lower bits, and re-enters
 * refreshTabData with itself as the continuation.
 */
package com.selvedex.macaron.ui.viewmodels;

import E6.ContinuationImpl;

/**
 * 协程 Continuation 类
 */
public final class ChatViewModelKContinuation extends ContinuationImpl {

    public ProjectListViewModel viewModelRef;
    public Object result;
    public int label;
    public final ProjectListViewModel viewModel;

    public ChatViewModelKContinuation(ProjectListViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ProjectListViewModel.refreshTabData(viewModel, null, this);
    }
}
