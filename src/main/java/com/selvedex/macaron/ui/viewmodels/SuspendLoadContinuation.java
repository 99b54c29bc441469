/*
 * Holds the state of a suspended ProjectsViewModel.invoke call and re-enters it with the owner
 * view model on resume. The list, count, index and total fields are not touched in this class.
 */
package com.selvedex.macaron.ui.viewmodels;

import java.util.List;

public final class SuspendLoadContinuation extends E6.c_2 {
    public ProjectsViewModel savedViewModel;
    public List list;
    public int count;
    public int index;
    public int total;
    public Object result;
    public int state;
    public final ProjectsViewModel owner;

    public SuspendLoadContinuation(ProjectsViewModel projectsViewModel, E6.c_2 completion) {
        super(completion);
        this.owner = projectsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set with |=, so the lower bits of state carry over into the re-entered
        // call.
        this.state |= Integer.MIN_VALUE;
        return ProjectsViewModel.invoke(this.owner, this);
    }
}
