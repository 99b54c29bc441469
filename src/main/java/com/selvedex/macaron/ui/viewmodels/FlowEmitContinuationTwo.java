/*
 * Resumption state for SetMappingCollector.emit: on resume it stores the incoming value in result,
 * flags label with its sign bit and re-enters emit passing null and itself.
 */
package com.selvedex.macaron.ui.viewmodels;

import C6.Continuation;
import E6.ContinuationImpl;

/**
 * 协程 Continuation 类
 */
public final class FlowEmitContinuationTwo extends ContinuationImpl {

    public Object result;
    public int label;
    public final SetMappingCollector flow;

    public FlowEmitContinuationTwo(SetMappingCollector flow, Continuation completion) {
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
