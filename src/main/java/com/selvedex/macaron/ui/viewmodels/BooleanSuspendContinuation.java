/*
 * Holds the state of a suspended AppsViewModel.fetchApps call so that resuming re-enters fetchApps
 * with this same object.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class BooleanSuspendContinuation extends E6.c_2 {
    public AppsViewModel savedViewModel;
    public boolean refresh;
    public Object result;
    public int state;
    public final AppsViewModel owner;

    public BooleanSuspendContinuation(AppsViewModel appsViewModel, E6.c_2 completion) {
        super(completion);
        this.owner = appsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The |= sets only the sign bit, so the lower bits of state survive the resume.
        this.state |= Integer.MIN_VALUE;
        // Re-enters with false as the flag argument, and the refresh field is not read here.
        return AppsViewModel.fetchApps(this.owner, false, this);
    }
}
