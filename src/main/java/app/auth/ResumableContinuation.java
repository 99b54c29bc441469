/*
 * A continuation frame for BindPhoneScreenKt.sendBindPhoneCode, whose fields hold the suspended
 * call's saved values. invokeSuspend stores the resumed result, sets the sign bit of labelBits,
 * and then calls sendBindPhoneCode again with null arguments and this frame.
 */
package app.auth;

import app.compose.runtime.CountdownState;
import app.compose.runtime.MutableState;

import app.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public CountdownState graph;
    public int labelBits;
    public MutableState route;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return BindPhoneScreenKt.sendBindPhoneCode(null, null, null, this);
    }

    public ResumableContinuation(Continuation continuation) {
        super(continuation);
    }
}
