/*
 * Keeps the state of a suspended MappingFlowCollector.emit call. On resume it saves the result,
 * sets the sign bit of state and re-enters emit with a null value and itself.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class StatusEmitContinuation extends E6.c_2 {
    public Object result;
    public int state;
    public final MappingFlowCollector collector;

    public StatusEmitContinuation(MappingFlowCollector mappingFlowCollector, C6.a_2 completion) {
        super(completion);
        this.collector = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The |= adds the sign bit without clearing the bits already in state.
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
