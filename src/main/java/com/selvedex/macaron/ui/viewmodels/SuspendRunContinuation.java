/*
 * Holds the state of a suspended fetchProjects call, and on resume calls fetchProjects again on
 * the same view model, passing this object.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class SuspendRunContinuation extends E6.c_2 {
    public ProjectsViewModel savedViewModel;
    public Object result;
    public int state;
    public final ProjectsViewModel viewModel;

    public SuspendRunContinuation(ProjectsViewModel projectsViewModel, E6.c_2 completion) {
        super(completion);
        this.viewModel = projectsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, and the lower bits of state are kept.
        this.state |= Integer.MIN_VALUE;
        return this.viewModel.fetchProjects(this);
    }
}
