/*
 * Runs a coroutine body that dismisses automatically: it reads showState and calls onAutoDismiss
 * once if that state is true while enabled is false, then finishes without suspending. create
 * copies the three captured values into a fresh instance bound to the new continuation. invoke
 * builds that instance and calls invokeSuspend on it directly, so each launch works on its own
 * copy.
 */
package app.home;

import continuations.Continuation;
import coroutines.SuspendLambda;
import app.db.schema.ResultKt;
import runtime.ReadableState;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PendingActionEffect extends SuspendLambda implements Function2 {
    public final SharedProjectsActions onAutoDismiss;
    public final boolean enabled;
    public final ReadableState showState;

    public PendingActionEffect(boolean z, SharedProjectsActions sharedProjectsActions, ReadableState readableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.onAutoDismiss = sharedProjectsActions;
        this.showState = readableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingActionEffect(this.enabled, this.onAutoDismiss, this.showState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingActionEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any state is read.
        ResultKt.throwOnFailure(obj);
        // showState is read when the body runs, not at construction, so the value current at
        // launch decides whether to dismiss.
        if (((Boolean) this.showState.getValue()).booleanValue() && !this.enabled) {
            this.onAutoDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
