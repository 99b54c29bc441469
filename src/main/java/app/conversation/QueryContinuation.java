/*
 * Saves the progress of a suspended ConversationRepository.mergeWithSdkConversations call, with
 * its item list and filter map.
 */
package app.conversation;

import java.util.List;
import java.util.Map;

import E6.Continuation;

public final class QueryContinuation extends E6.Continuation {
    public List items;
    public Map filters;
    public Object result;
    public int label;

    public final ConversationRepository source;

    public QueryContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All three data arguments are null on resume, so items and filters hold the values that
        // carry over.
        return this.source.mergeWithSdkConversations(null, null, null, this);
    }
}
