/*
 * Holds the suspended state of DatabaseConfiguration.emit for one owner. On resume it stores the
 * result and sets the sign bit of label. It then calls the owner's emit again with a null value
 * and itself as the continuation.
 */
package flow;

import continuations.Continuation;

import coroutines.ContentCompressionInterceptor;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Continuation subclass for {@link DatabaseConfiguration#emit}.
 */
public final class EmitContinuation extends ContentCompressionInterceptor {
    public final DatabaseConfiguration owner;
    public Object result;
    public FlowCollector collector;
    public int label;
    
    public EmitContinuation(DatabaseConfiguration eventBufferConfiguration, Continuation continuation) {
        super(continuation);
        this.owner = eventBufferConfiguration;
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
