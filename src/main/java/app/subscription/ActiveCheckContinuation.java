/*
 * A suspend lambda taking a plan, a premium flag and a trial flag. It completes at once with
 * whether either flag is true. invoke copies the three arguments into a fresh instance and calls
 * invokeSuspend directly, so the call never suspends.
 */
package app.subscription;

import app.continuation.Continuation;
import app.core.PlanInfo;
import app.db.schema.ResultKt;
import app.functions.PagerItemContent;
import app.suspendlambda.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ActiveCheckContinuation extends SuspendLambda implements PagerItemContent {
    public PlanInfo subscription;

    public boolean isTrial;

    public boolean isPremium;


    @Override
    public final Object invoke(Object subscription, Object isPremium, Object isTrial, Object continuation) {
        PlanInfo plan = (PlanInfo) subscription;
        boolean premium = ((Boolean) isPremium).booleanValue();
        boolean trial = ((Boolean) isTrial).booleanValue();
        Continuation cont = (Continuation) continuation;
        // 4 is the lambda arity: three arguments plus the continuation.
        ActiveCheckContinuation activeCheckContinuation = new ActiveCheckContinuation(4, cont);
        activeCheckContinuation.subscription = plan;
        activeCheckContinuation.isPremium = premium;
        activeCheckContinuation.isTrial = trial;
        return activeCheckContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any flag is read.
        ResultKt.throwOnFailure(result);
        PlanInfo subscription = this.subscription;
        boolean isPremium = this.isPremium;
        boolean isTrial = this.isTrial;
        // Example: premium false and trial true gives true, and both false gives false. The plan
        // is read but plays no part in the answer.
        if (isPremium || isTrial) {
            return true;
        }
        return false;
    }

    public ActiveCheckContinuation(final int n, final Continuation continuation) {
        super(n, continuation);
    }
}
