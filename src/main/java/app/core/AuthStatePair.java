/*
 * A three-argument suspend lambda that takes a Boolean and a second value and completes with a
 * kotlin Pair of the two. invoke builds a fresh instance with arity 3 and the same variant, copies
 * the flag and value into it, and runs invokeSuspend at once. invokeSuspend never suspends and
 * returns the Pair directly. The variant decides whether the second argument is read as an
 * AuthState (0) or as a Set (any other value).
 */
package app.core;

import com.selvedex.macaron.shared.managers.AuthState;

import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class AuthStatePair extends SuspendLambda implements Function3 {
    /**
     * The Boolean argument, set by invoke just before invokeSuspend reads it.
     */
    public boolean flag;
    /**
     * The second argument, an AuthState or a Set depending on variant.
     */
    public Object value;
    // 0 pairs the flag with an AuthState, otherwise with a Set.
    public final int variant;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AuthStatePair authStatePair;
        switch (variant) {
            case 0:
                AuthState authState = (AuthState) obj2;
                Continuation continuation = (Continuation) obj3;
                // A new instance is made on each call, so concurrent invocations never share flag
                // or value.
                authStatePair = new AuthStatePair(3, 0, continuation);
                authStatePair.flag = booleanValue;
                authStatePair.value = authState;
                return authStatePair.invokeSuspend(Unit.INSTANCE);
            default:
                Set set = (Set) obj2;
                Continuation continuation2 = (Continuation) obj3;
                authStatePair = new AuthStatePair(3, 1, continuation2);
                authStatePair.flag = booleanValue;
                authStatePair.value = set;
                return authStatePair.invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * The first argument is the lambda's arity, passed to SuspendLambda; the second becomes
     * variant.
     */
    public AuthStatePair(int i, int i2, Continuation continuation) {
        this.variant = i2;
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object pair;
        switch (this.variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the incoming result holds a failure, so no Pair is built from a
                // failed resume.
                ResultKt.throwOnFailure(obj);
                boolean z = this.flag;
                obj = (AuthState) this.value;
                // For example, flag true and an AUTHENTICATED state produce Pair(true,
                // AUTHENTICATED).
                pair = new Pair(Boolean.valueOf(z), obj);
                break;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                boolean z2 = this.flag;
                obj = (Set) this.value;
                pair = new Pair(Boolean.valueOf(z2), obj);
                break;
        }
        return pair;
    }
}
