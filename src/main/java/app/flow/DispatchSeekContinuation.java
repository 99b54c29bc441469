/*
 * Saves the resume value and label of a suspended InputTextChangeHandler.dispatchSeek call and
 * re-enters it when resumed.
 */
package app.flow;

import E6.Continuation;

public final class DispatchSeekContinuation extends E6.Continuation {

    public int label;
    public Object result;
    public final InputTextChangeHandler source;

    public DispatchSeekContinuation(InputTextChangeHandler inputTextChangeHandler, Continuation continuation) {
        super(continuation);
        this.source = inputTextChangeHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume. Both long arguments go back in as 0.
        this.label |= Integer.MIN_VALUE;
        return this.source.dispatchSeek(0L, 0L, this);
    }
}
