/*
 * Saves the progress of a suspended ConversationRepository.saveConversationsLocally call,
 * including its item list, and resumes it with this object as the continuation.
 */
package app.conversation;

import java.util.ArrayList;

import E6.Continuation;

public final class CountContinuation extends E6.Continuation {
    public ArrayList items;
    public Object result;
    public int label;

    public final ConversationRepository source;

    public CountContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label to flag a resume before re-entering with null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.source.saveConversationsLocally(null, null, this);
    }
}
