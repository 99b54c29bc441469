/*
 * Runs as a coroutine effect that calls b() once on a captured controller. invoke makes a fresh
 * copy through create and runs it at once. The run has no suspension point, so it finishes in the
 * same call and returns Unit. No state is shared between copies beyond the controller reference.
 */
package com.selvedex.macaron.ui.components;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Effect that calls b() on the captured controller; both kinds do the same work.
public final class ResetEffect extends SuspendLambda implements Function2 {
    /**
     * Only distinguishes kind 0 from everything else. Copies made by create carry 0 or 1.
     */
    public final int kind;
    public final m0.q_2 controller;

    public ResetEffect(m0.q_2 controller, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.controller = controller;
    }

    /**
     * The value argument is ignored. Any kind other than 0 is copied as 1, so a kind of 5 becomes
     * 1 in the copy.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                return new ResetEffect(controller, continuation, 0);
            default:
                return new ResetEffect(controller, continuation, 1);
        }
    }

    /**
     * A new instance is created for each call, so repeated invocations never reuse this object's
     * coroutine state.
     */
    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (kind) {
            case 0:
                return ((ResetEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ResetEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        m0.q_2 controller = this.controller;
        switch (kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed incoming result is rethrown here, before the controller is touched.
                ResultKt.throwOnFailure(result);
                // Called once per run, with no check of the controller's current state.
                controller.b();
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                controller.b();
                return Unit.INSTANCE;
        }
    }
}
