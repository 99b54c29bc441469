/*
 * Wraps an upstream Flow, and on each collect sends its values through a new MappingFlowCollector
 * built from the downstream collector and a mode taken from index. Indexes 0 to 3 pass through as
 * they are, and any other index, negatives included, becomes mode 4. For example, index 7 collects
 * with mode 4.
 */
package com.selvedex.macaron.ui.viewmodels;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlow implements Flow {
    public final int index;
    public final Flow flow;

    public IndexedFlow(Flow flow, int i) {
        this.index = i;
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, C6.a_2 continuation) {
        // The index selects which mapping the collector applies to upstream values
        MappingFlowCollector mappingFlowCollector;
        switch (this.index) {
            case 0:
                mappingFlowCollector = new MappingFlowCollector(flowCollector, 0);
                break;
            case 1:
                mappingFlowCollector = new MappingFlowCollector(flowCollector, 1);
                break;
            case 2:
                mappingFlowCollector = new MappingFlowCollector(flowCollector, 2);
                break;
            case 3:
                mappingFlowCollector = new MappingFlowCollector(flowCollector, 3);
                break;
            default:
                mappingFlowCollector = new MappingFlowCollector(flowCollector, 4);
                break;
        }
        // A fresh collector is built for every collect, so separate collections share no collector
        // state.
        Object collect = this.flow.collect(mappingFlowCollector, continuation);
        // If the upstream collect suspends, its COROUTINE_SUSPENDED marker is returned so the
        // caller suspends as well, and any other result is replaced with Unit.
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
