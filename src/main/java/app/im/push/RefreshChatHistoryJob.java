/*
 * A coroutine body with no suspension points. When launched in a CoroutineScope it asks the shared
 * agent chat manager to reload its history, then logs under the IMPushManager tag.
 */
package app.im.push;

import android.util.Log;

import com.selvedex.macaron.shared.managers.AgentChatManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RefreshChatHistoryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public RefreshChatHistoryJob(int i4, Continuation continuation) {
        super(i4, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Ignores the incoming scope object and builds a fresh instance with arity 2, so each
        // invoke runs on its own object.
        return new RefreshChatHistoryJob(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Called with (scope, continuation) when launched. It creates the new instance and runs
        // its body with Unit as input.
        RefreshChatHistoryJob refreshChatHistoryJob = (RefreshChatHistoryJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return refreshChatHistoryJob.invokeSuspend(unit);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before any work is done. The body always
        // finishes in a single call and returns Unit.
        ResultKt.throwOnFailure(obj);
        AgentChatManager.Companion.getShared().refreshChatHistory();
        Log.d("IMPushManager", "✅ 已刷新 Macaron 聊天界面");
        return Unit.INSTANCE;
    }
}
