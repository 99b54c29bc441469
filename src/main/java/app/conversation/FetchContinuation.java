/*
 * Saves the progress of a suspended GroupChatRepository.toMessageModels call, including its item
 * list, and re-enters it when resumed.
 */
package app.conversation;

import java.util.List;

import E6.Continuation;

public final class FetchContinuation extends E6.Continuation {
    public List items;
    public Object result;
    public int label;

    public final GroupChatRepository source;

    public FetchContinuation(GroupChatRepository groupChatRepository, Continuation continuation) {
        super(continuation);
        this.source = groupChatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume. The list argument is null, so the saved fields
        // carry the state.
        this.label |= Integer.MIN_VALUE;
        return this.source.toMessageModels(null, this);
    }
}
