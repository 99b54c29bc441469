/*
 * Holds the saved state of the resetPassword suspend function between suspensions in its result,
 * label, state and callback fields. invokeSuspend records the resumed result and calls
 * resetPassword again, passing this continuation.
 */
package app.auth;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public W.c0_2 state;
    public Function0 callback;

    public ResumeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resuming
        this.label |= Integer.MIN_VALUE;
        return ResetPasswordScreenKt.resetPassword(false, null, null, null, null, null, this);
    }
}
