/*
 * Continuation that lets PageChangeCollector.process suspend and resume, holding the resumed
 * result and flags between calls.
 */
package app.ui.compose;

import app.coroutines.api.Continuation;
import app.coroutines.internal.BaseContinuation;

public final class StateContinuation extends BaseContinuation {
    public Object result;
    public int resumeFlags;
    public boolean flag;
    public int label;
    public PageChangeCollector owner;
    public final PageChangeCollector delegate;

    public StateContinuation(PageChangeCollector pageChangeCollector, Continuation continuation) {
        super(continuation);
        this.delegate = pageChangeCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        // Re-enters process with a null first argument and this continuation, after the top bit of
        // resumeFlags has been set without touching its lower bits.
        return this.delegate.process(null, this);
    }
}
