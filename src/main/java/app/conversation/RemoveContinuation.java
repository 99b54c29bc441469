/*
 * Saves the progress of a suspended ConversationRepository.saveIncomingMessage call, with a store
 * reference and an id.
 */
package app.conversation;

import E6.Continuation;

public final class RemoveContinuation extends E6.Continuation {
    public ConversationRepository store;
    public Object result;
    public int label;
    public String id;

    public final ConversationRepository source;

    public RemoveContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume before re-entering with null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.source.saveIncomingMessage(null, null, this);
    }
}
