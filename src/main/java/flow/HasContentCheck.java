/*
 * A two-argument suspend lambda that reports whether content is available. It returns true when
 * its stored value is non-null or when n() on the channel, cast to t, returns true. invoke builds
 * a fresh instance through create, carrying over the channel and mode and storing the first
 * argument in value. It then runs the body once with Unit, and the body returns the boolean
 * directly.
 */
package flow;

import continuations.Continuation;

import coroutines.SuspendLambda;

import io.ktor.utils.io.t;
import io.ktor.utils.io.y_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import app.db.schema.ResultKt;

/**
 * Coroutine block for checking if a channel has content available.
 */
public final class HasContentCheck extends SuspendLambda implements Function2 {
    
    /**
     * Selects between the two lambda variants.
     */
    public final int mode;
    /**
     * Only create sets this, from the lambda's first argument; any non-null value counts as
     * content whatever the channel reports.
     */
    public Object value;
    public final y_2 channel;
    
    public HasContentCheck(y_2 channel, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.channel = channel;
    }
    
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                // A new instance per call keeps each invocation's value separate, and copying the
                // mode makes the copy take the same branch.
                HasContentCheck hasContentCheck = new HasContentCheck(this.channel, continuation, 0);
                hasContentCheck.value = value;
                return hasContentCheck;
            default:
                HasContentCheck hasContentCheck2 = new HasContentCheck(this.channel, continuation, 1);
                hasContentCheck2.value = value;
                return hasContentCheck2;
        }
    }
    
    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                return ((HasContentCheck) create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((HasContentCheck) create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
        }
    }
    
    /**
     * State machine resume point.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        y_2 channel;
        Object value;
        boolean z;
        switch (this.mode) {
            case 0:
                channel = this.channel;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                value = this.value;
                z = false;
                // Example: a null value with n() false gives false, and a null value with n() true
                // gives true. A non-null value gives true without calling n(), because the &&
                // stops at the first test.
                if (value == null && !((t) channel).n()) {
                    return z;
                }
                return true;
            default:
                channel = this.channel;
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                value = this.value;
                z = false;
                if (value == null && !((t) channel).n()) {
                    return z;
                }
                return true;
        }
    }
}
