/*
 * Saves the progress of a suspended static ConversationRepository.fetchGroupChatList call, along
 * with a store reference, and re-enters the call when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class LoadContinuation extends E6.Continuation {
    public ConversationRepository store;
    public Object result;
    public int label;

    public final ConversationRepository source;

    public LoadContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume before source and this object are passed back in.
        this.label |= Integer.MIN_VALUE;
        return ConversationRepository.fetchGroupChatList(this.source, this);
    }
}
