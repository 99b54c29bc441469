/*
 * Saves the progress of a suspended GroupChatRepository.fetchRemoteHistory call: a query, an
 * iterator partway through its walk and a current value.
 */
package app.conversation;

import java.util.Iterator;

import E6.Continuation;

public final class SearchContinuation extends E6.Continuation {
    public String query;
    public GroupChatRepository source;
    public Object value;
    public Object result;
    public int label;
    public Iterator iterator;

    /**
     * The repository to call back into. It is separate from the mutable source field, which is
     * part of the saved state.
     */
    public final GroupChatRepository source2;

    public SearchContinuation(GroupChatRepository groupChatRepository, Continuation continuation) {
        super(continuation);
        this.source2 = groupChatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source2.fetchRemoteHistory(null, null, null, null, this);
    }
}
