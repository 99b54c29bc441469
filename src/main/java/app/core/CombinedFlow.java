/*
 * A cold Flow whose collect chooses one of two behaviours by variant. Variant 0 treats source as a
 * single Flow and parameter as a String, and collects it through a ScrollCollector that wraps the
 * downstream collector. Any other variant treats source as a Flow array and merges them with the
 * coroutine library's combineInternal, using a FlowArrayFactory over the same array and a
 * ProductLoading built from the ProjectListViewModel held in parameter.
 */
package app.core;

import app.lambdas.FlowArrayFactory;
import app.scope.ProductLoading;

import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {
    // 0: forwards a single flow through a ScrollCollector; otherwise combines an array of flows.
    public final int variant;
    /**
     * A Flow for variant 0, a Flow array otherwise.
     */
    public final Object source;
    /**
     * A String for variant 0, a ProjectListViewModel otherwise.
     */
    public final Object parameter;

    public CombinedFlow(int variant, Object source, Object parameter) {
        this.variant = variant;
        this.source = source;
        this.parameter = parameter;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                Object result = ((Flow) this.source).collect(new ScrollCollector(0, flowCollector, (String) this.parameter), continuation);
                // COROUTINE_SUSPENDED is passed up so the caller suspends too; any other result
                // means collection ended, reported as Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Flow[] flows = (Flow[]) this.source;
                Object result = CombineKt.combineInternal(flowCollector, flows, new FlowArrayFactory(1, flows), new ProductLoading(null, (ProjectListViewModel) this.parameter), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
