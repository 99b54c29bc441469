/*
 * Implements a two-argument coroutine body whose only effect is to set a shared boolean state to
 * true. The label picks one of five variants, but every branch does the same work, so the label
 * only travels from instance to instance. invoke builds a fresh instance through create and runs
 * invokeSuspend on it with Unit right away. Nothing in the body suspends, so a single call
 * finishes the work.
 */
package app.beginner;

import W.c0_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import E6.j_2;
import C6.a_2;

public final class FlagSetCoroutine extends j_2 implements Function2 {
    /**
     * Variant selector copied into each new instance; create keeps 0 to 3 as they are and turns
     * any other value into 4.
     */
    public final int label;
    public final c0_2 flagState;

    public FlagSetCoroutine(int i, a_2 continuation, c0_2 mutableState) {
        super(2, continuation);
        this.label = i;
        this.flagState = mutableState;
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        switch (this.label) {
            case 0:
                return new FlagSetCoroutine(0, continuation, this.flagState);
            case 1:
                return new FlagSetCoroutine(1, continuation, this.flagState);
            case 2:
                return new FlagSetCoroutine(2, continuation, this.flagState);
            case 3:
                return new FlagSetCoroutine(3, continuation, this.flagState);
            default:
                return new FlagSetCoroutine(4, continuation, this.flagState);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.label;
        // The casts need a CoroutineScope first and the continuation second; other types fail with
        // ClassCastException before any branch runs.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        a_2 continuation = (a_2) obj2;
        switch (i) {
            case 0:
                return ((FlagSetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((FlagSetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((FlagSetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((FlagSetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FlagSetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c0_2 mutableState = this.flagState;
        switch (this.label) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The incoming result goes to l0.m.k before the state changes, so that call runs
                // first on every branch.
                l0.m.k(obj);
                // Writes TRUE on every run, so repeated runs leave the flag true rather than
                // toggling it.
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                l0.m.k(obj);
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                l0.m.k(obj);
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                l0.m.k(obj);
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                l0.m.k(obj);
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
