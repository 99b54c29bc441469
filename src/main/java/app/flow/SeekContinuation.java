/*
 * Saves the progress of a suspended AccountUiState.seek call, with a cursor, an offset and a
 * length, and re-enters it when resumed.
 */
package app.flow;

import E6.Continuation;

public final class SeekContinuation extends E6.Continuation {

    public AccountUiState cursor;
    public long length;
    public int label;
    public long offset;
    public Object result;
    public final AccountUiState source;

    public SeekContinuation(AccountUiState accountUiState, Continuation continuation) {
        super(continuation);
        this.source = accountUiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume, and both long arguments go back in as 0.
        this.label |= Integer.MIN_VALUE;
        return this.source.seek(0L, 0L, this);
    }
}
