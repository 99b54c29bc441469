/*
 * Resume state for ProjectListViewModel.loadUsedProjectsPage; invokeSuspend saves the outcome of
 * the finished suspension and calls the function again with this object so it continues from its
 * saved point.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatViewModelGContinuation extends ContinuationImpl {

    public Object result;
    public int resumeFlags;
    public int stage;
    public ProjectListViewModel viewModel;
    public final ProjectListViewModel owner;

    public ChatViewModelGContinuation(ProjectListViewModel projectListViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = projectListViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sign bit tells the suspend function that it is being resumed
        this.resumeFlags |= Integer.MIN_VALUE;
        // Every resume passes 0 as the int argument, whatever the first call received.
        return ProjectListViewModel.loadUsedProjectsPage(this.owner, 0, this);
    }
}
