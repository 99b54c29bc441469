/*
 * Keeps the state of a suspended MappingFlowCollector.emit call. On resume it records the result,
 * sets the sign bit of state and calls emit again with null and itself.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class ItemEmitContinuation extends E6.c_2 {
    public Object result;
    public int state;
    public final MappingFlowCollector collector;

    public ItemEmitContinuation(MappingFlowCollector mappingFlowCollector, C6.a_2 completion) {
        super(completion);
        this.collector = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, and the bits already in state are kept.
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
