/*
 * Saves the resume value and label of a suspended static
 * ConversationRepository.fetchLatestMacaronMessage call and re-enters it when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class SaveContinuation extends E6.Continuation {
    public Object result;
    public int label;

    public final ConversationRepository source;

    public SaveContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags the resume.
        this.label |= Integer.MIN_VALUE;
        return ConversationRepository.fetchLatestMacaronMessage(this.source, this);
    }
}
