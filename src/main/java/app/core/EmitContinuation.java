/*
 * Holds the suspended state of ScrollCollector.emit; on resume it stores the result and re-enters
 * emit on the owning collector with a null value and itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ScrollCollector this$0;

    public EmitContinuation(ScrollCollector scrollCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = scrollCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
