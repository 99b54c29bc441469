/*
 * Resumption state for SetMappingCollector.emit: when resumed it keeps the incoming value in
 * result, sets the sign bit of label and calls emit again with a null value and itself.
 */
package com.selvedex.macaron.ui.viewmodels;

import C6.Continuation;
import E6.ContinuationImpl;

/**
 * 协程 Continuation 类
 */
public final class FlowEmitContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SetMappingCollector flow;

    public FlowEmitContinuation(SetMappingCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
