/*
 * Saves the progress of a suspended ConversationRepository.syncAllConversations call: a name, an
 * item list and several working values.
 */
package app.conversation;

import java.util.List;

import E6.Continuation;

public final class ExportContinuation extends E6.Continuation {
    public Object result;
    public String name;
    public List items;
    public Object first;
    public Object second;
    public Object result2;
    public int label;

    public final ConversationRepository source;

    public ExportContinuation(ConversationRepository conversationRepository, Continuation continuation) {
        super(continuation);
        this.source = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes into result2, which leaves the saved result field untouched. The
        // top bit of label then flags a resume.
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationRepository.syncAllConversations(this.source, null, this);
    }
}
