/*
 * Resume state for ProjectListViewModel.syncUserProjectAccess: after a suspension completes,
 * invokeSuspend stores the outcome and calls that function again with this same object, so it can
 * continue from its saved point.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatViewModelFContinuation extends ContinuationImpl {

    public Object result;
    public int resumeFlags;
    public ProjectListViewModel viewModel;
    public final ProjectListViewModel owner;

    /**
     * The given continuation belongs to the caller, which gets the final value.
     */
    public ChatViewModelFContinuation(ProjectListViewModel projectListViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = projectListViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sign bit tells the suspend function that it is being resumed
        this.resumeFlags |= Integer.MIN_VALUE;
        return ProjectListViewModel.syncUserProjectAccess(this.owner, this);
    }
}
