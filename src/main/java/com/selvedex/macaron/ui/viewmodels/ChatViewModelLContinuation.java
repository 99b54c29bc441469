/*
 * Resumption state for ProjectListViewModel.refreshSingleProject: on resume it saves the incoming
 * value in result, sets the sign bit of label, and calls refreshSingleProject again with null for
 * its other argument and itself as continuation.
 */
package com.selvedex.macaron.ui.viewmodels;

import E6.ContinuationImpl;

/**
 * 协程 Continuation 类
 */
public final class ChatViewModelLContinuation extends ContinuationImpl {

    public ProjectListViewModel viewModelRef;
    public String text;
    public Object result;
    public int label;
    public final ProjectListViewModel viewModel;

    public ChatViewModelLContinuation(ProjectListViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ProjectListViewModel.refreshSingleProject(viewModel, null, this);
    }
}
