/*
 * Continuation object that lets ScrollCollector.scrollToBottomIfNeeded suspend and later resume,
 * carrying the resumed result back into that method.
 */
package app.ui.compose;

import app.core.ScrollCollector;
import app.coroutines.api.Continuation;
import app.coroutines.internal.BaseContinuation;

public final class FlowContinuation extends BaseContinuation {
    public Object result;
    public int suspendFlags;
    public ScrollCollector flow;
    public final ScrollCollector delegate;

    public FlowContinuation(ScrollCollector scrollCollector, Continuation continuation) {
        super(continuation);
        this.delegate = scrollCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so the lower bits of suspendFlags
        // survive the re-entry unchanged.
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.delegate.scrollToBottomIfNeeded(false, this);
    }
}
