/*
 * Saves the resume value and label of a suspended InputTextChangeHandler.dispatchPeek call and
 * re-enters it when resumed.
 */
package app.flow;

import E6.Continuation;

public final class DispatchPeekContinuation extends E6.Continuation {

    public int label;
    public Object result;
    public final InputTextChangeHandler source;

    public DispatchPeekContinuation(InputTextChangeHandler inputTextChangeHandler, Continuation continuation) {
        super(continuation);
        this.source = inputTextChangeHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume. The position passed back is 0.
        this.label |= Integer.MIN_VALUE;
        return this.source.dispatchPeek(0L, this);
    }
}
