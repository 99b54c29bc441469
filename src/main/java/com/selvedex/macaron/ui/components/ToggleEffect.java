/*
 * Runs a coroutine effect whose work depends on a boolean enabled flag and a target typed by kind.
 * Kind 0 takes a controller, kind 1 a MutableState, and kind 2 or any other value a g.l_2 handler.
 * invoke copies the effect through create and runs the copy, which never suspends and always
 * returns Unit.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Effect reacting to the enabled flag; kind 0 calls b() on the target when enabled,
// kind 1 sets the state to true when disabled, kind 2 syncs the callback's enabled flag.
public final class ToggleEffect extends SuspendLambda implements Function2 {
    /**
     * 0 and 1 pick their branches; every other value takes the handler branch.
     */
    public final int kind;
    /**
     * Held as Object, so its real type must match kind or the casts in create and invokeSuspend
     * throw ClassCastException.
     */
    public final Object target;
    public final boolean enabled;

    /**
     * Fixes kind at 2, so this constructor always builds the handler-sync variant.
     */
    public ToggleEffect(g.l_2 callback, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.target = callback;
        this.enabled = enabled;
    }

    public ToggleEffect(boolean enabled, Object target, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }

    /**
     * The incoming value is ignored. Kinds above 1 are normalised to 2 in the copy through the
     * handler constructor.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                m0.q_2 controller = (m0.q_2) target;
                return new ToggleEffect(enabled, controller, continuation, 0);
            case 1:
                MutableState mutableState = (MutableState) target;
                return new ToggleEffect(enabled, mutableState, continuation, 1);
            default:
                return new ToggleEffect((g.l_2) target, enabled, continuation);
        }
    }

    /**
     * Every branch copies then runs, so the original instance's state is never advanced.
     */
    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (kind) {
            case 0:
                return ((ToggleEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ToggleEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ToggleEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Any failed result is rethrown before the target is touched.
                ResultKt.throwOnFailure(result);
                // Nothing happens while disabled. Each run with enabled true calls b() again.
                if (enabled) {
                    ((m0.q_2) target).b();
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                // Works one way only: a false flag sets the state to true, and a true flag leaves
                // it unchanged rather than resetting it.
                if (!enabled) {
                    ((MutableState) target).setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                g.l_2 handler = (g.l_2) target;
                // Runs only on a change from enabled to disabled. The pending c.a() is called
                // while isEnabled still reads true, so calling setEnabled first would skip it.
                if (!enabled && handler.isEnabled()) {
                    g.k_2 pending = handler.c;
                    // c may be null, in which case disabling only updates the flag.
                    if (pending != null) {
                        pending.a();
                    }
                }
                // Runs on every pass, so the handler's flag always ends up equal to enabled.
                handler.setEnabled(enabled);
                return Unit.INSTANCE;
        }
    }
}
