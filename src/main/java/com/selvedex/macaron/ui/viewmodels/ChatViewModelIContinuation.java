/*
 * Resumption state for ProjectListViewModel.runRoundRefresh: when resumed it stores the incoming
 * value in resultD, sets the sign bit of label while keeping its lower bits, and calls
 * runRoundRefresh again with null and itself in place of a fresh continuation.
 */
package com.selvedex.macaron.ui.viewmodels;

import E6.ContinuationImpl;

/**
 * 协程 Continuation 类
 */
public final class ChatViewModelIContinuation extends ContinuationImpl {
    public ProjectListViewModel viewModelRef;

    public Object result;
    public Object spilledValue;
    public int label;
    public Object resultD;
    public final ProjectListViewModel viewModel;

    public ChatViewModelIContinuation(ProjectListViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultD = obj;
        this.label |= Integer.MIN_VALUE;
        return ProjectListViewModel.runRoundRefresh(viewModel, null, this);
    }
}
