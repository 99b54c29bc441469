/*
 * Saves the progress of a suspended AccountUiState.peek call, with a cursor and an offset, and
 * re-enters it when resumed.
 */
package app.flow;

import E6.Continuation;

public final class PeekContinuation extends E6.Continuation {

    public AccountUiState cursor;
    public int label;
    public long offset;
    public Object result;
    public final AccountUiState source;

    public PeekContinuation(AccountUiState accountUiState, Continuation continuation) {
        super(continuation);
        this.source = accountUiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume before peek is called with position 0.
        this.label |= Integer.MIN_VALUE;
        return this.source.peek(0L, this);
    }
}
