/*
 * Runs as a coroutine body that copies the current value of a state holding the entered e-mail
 * into the shared AuthManager. create makes a fresh instance bound to the same state, and invoke
 * builds one and runs its body at once. The body finishes without suspending.
 */
package app.auth;

import com.selvedex.macaron.shared.managers.AuthManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EmailSyncCoroutine extends SuspendLambda implements Function2 {
    public final W.c0_2 emailState;

    public EmailSyncCoroutine(W.c0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.emailState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmailSyncCoroutine(this.emailState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((EmailSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine is resumed with a failure, so the e-mail is stored only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        // Store the entered e-mail as the current one
        AuthManager.Companion.getShared().setCurrentEmail((String) this.emailState.getValue());
        return Unit.INSTANCE;
    }
}
