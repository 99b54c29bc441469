/*
 * Saves the progress of a suspended GroupMemberRepository.syncMembersInBackground call, with its
 * owner, name and item list.
 */
package app.conversation;

import java.util.List;

import E6.Continuation;

public final class ItemsContinuation extends E6.Continuation {
    public GroupMemberRepository owner;
    public String name;
    public List items;
    public Object result;
    public int label;

    public final GroupMemberRepository source;

    public ItemsContinuation(GroupMemberRepository groupMemberRepository, Continuation continuation) {
        super(continuation);
        this.source = groupMemberRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume. Both data arguments are null, so only these fields
        // carry state.
        this.label |= Integer.MIN_VALUE;
        return this.source.syncMembersInBackground(null, null, this);
    }
}
