/*
 * Computes a one-shot progress value for a coroutine effect and stores it in a Compose state. Each
 * run reads the wall clock once, places it within the span from startTime to endTime, clamps the
 * result, writes it to progressState and returns without suspending. The class keeps no loop or
 * timer, so progressState changes again only when the effect is run again.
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

// Sets the progress from the elapsed share of the time span, capped at 0.95; 0.1 when the span is empty.
public final class AnimatedProgressEffect extends SuspendLambda implements Function2 {
    /**
     * Start of the span in the same millisecond scale as System.currentTimeMillis, since the two
     * are subtracted directly.
     */
    public final long startTime;
    public final long endTime;
    public final MutableState progressState;

    public AnimatedProgressEffect(long startTime, long endTime, MutableState progressState, Continuation completion) {
        super(2, completion);
        this.startTime = startTime;
        this.endTime = endTime;
        this.progressState = progressState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; the copy captures the same span and state so every run
        // works on identical inputs.
        long endTime = this.endTime;
        MutableState progressState = this.progressState;
        return new AnimatedProgressEffect(startTime, endTime, progressState, continuation);
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        return ((AnimatedProgressEffect) create((CoroutineScope) scopeArg, (Continuation) continuationArg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long currentTimeMillis = System.currentTimeMillis();
        long endTime = this.endTime;
        long startTime = this.startTime;
        // The endTime > startTime test keeps the division from hitting a zero or negative span.
        // For start 1000 and end 3000, a clock of 2000 gives 0.5, a clock of 500 clamps to 0.0,
        // and a clock of 5000 caps at 0.95.
        Double progress = endTime > startTime ? Math.min(Math.max(((double) (currentTimeMillis - startTime)) / ((double) (endTime - startTime)), 0.0d), 0.95d) : 0.1d;
        progressState.setValue(progress);
        return Unit.INSTANCE;
    }
}
