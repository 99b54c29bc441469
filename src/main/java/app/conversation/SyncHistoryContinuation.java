/*
 * Saves the progress of a suspended static GroupChatRepository.syncHistory call, with a name, a
 * working value, an owner and an iterator partway through its walk.
 */
package app.conversation;

import java.util.Iterator;

import E6.Continuation;

public final class SyncHistoryContinuation extends E6.Continuation {
    public Object value;
    public String name;
    public Object result;
    public int label;
    public Iterator iterator;
    public GroupChatRepository owner;

    public final GroupChatRepository source;

    public SyncHistoryContinuation(GroupChatRepository groupChatRepository, Continuation continuation) {
        super(continuation);
        this.source = groupChatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume before the four null arguments are passed.
        this.label |= Integer.MIN_VALUE;
        return GroupChatRepository.syncHistory(this.source, null, null, null, null, this);
    }
}
