/*
 * Resume state for ProjectListViewModel.fetchSharedProjects; invokeSuspend saves the outcome of
 * the finished suspension and calls the method again with this object so it continues where it
 * paused.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatViewModelSContinuation extends ContinuationImpl {

    public Object result;
    public int resumeFlags;
    public final ProjectListViewModel owner;

    public ChatViewModelSContinuation(ProjectListViewModel projectListViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = projectListViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sign bit tells the suspend function that it is being resumed
        this.resumeFlags |= Integer.MIN_VALUE;
        ProjectListViewModel projectListViewModel = ProjectListViewModel.INSTANCE;
        // The target is an instance method, so the owning view model is the receiver rather than
        // an argument.
        return this.owner.fetchSharedProjects(this);
    }
}
