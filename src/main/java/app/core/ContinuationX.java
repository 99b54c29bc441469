/*
 * Holds the suspended state of the static UpdateManager.checkUpdateFromServer; it has no owner
 * field and on resume stores the result and calls that method with itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationX extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        UpdateManager instance = UpdateManager.INSTANCE;
        return UpdateManager.checkUpdateFromServer(this);
    }

    public ContinuationX(Continuation continuation) {
        super(continuation);
    }
}
