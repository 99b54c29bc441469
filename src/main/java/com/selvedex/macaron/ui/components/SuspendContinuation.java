/*
 * Continuation state for PublishToCommunityDialog.loadShareStatus. invokeSuspend stores the
 * resumed result, marks label, and calls loadShareStatus again, passing null for its four leading
 * arguments and this object last.
 */
package com.selvedex.macaron.ui.components;

import kotlin.jvm.functions.Function1;

public final class SuspendContinuation extends E6.c_2 {

    public Function1 onSuccess;

    public Function1 onError;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        // Setting the sign bit keeps the lower bits of label unchanged, for example 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;

        return PublishToCommunityDialog.loadShareStatus(null, null, null, null, this);
    }

    public SuspendContinuation(C6.a_2 completion) {
        super(completion);
    }
}
