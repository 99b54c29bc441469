/*
 * Suspend function of two values plus a continuation that pairs a ProjectGenerationStatus with an
 * AgentStatus, generation status first, which is the order ProjectCompletionCollector reads back.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.AgentStatus;
import com.selvedex.macaron.shared.models.ProjectGenerationStatus;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class StatusPairSuspendFunction extends SuspendLambda implements Function3 {
    public AgentStatus agentStatus;
    public ProjectGenerationStatus status;

    public StatusPairSuspendFunction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // No suspension happens, so the pair is returned directly after a failed resume value is
        // rethrown.
        return new Pair(this.status, this.agentStatus);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A fresh instance per call keeps the two inputs from being shared between concurrent
        // calls; 3 is the arity.
        StatusPairSuspendFunction statusPairSuspendFunction = new StatusPairSuspendFunction(3, (Continuation) obj3);
        statusPairSuspendFunction.status = (ProjectGenerationStatus) obj;
        statusPairSuspendFunction.agentStatus = (AgentStatus) obj2;
        return statusPairSuspendFunction.invokeSuspend(Unit.INSTANCE);
    }
}
