/*
 * Saves the progress of a suspended GroupMemberRepository.mergeAndSaveMembers call: the input
 * list, a copy of the items, a long count and four working values.
 */
package app.conversation;

import java.util.ArrayList;
import java.util.List;

import E6.Continuation;

public final class ListSyncContinuation extends E6.Continuation {
    public List items;
    public ArrayList itemsCopy;
    public long count;
    public Object stateA;
    public Object stateB;
    public Object stateC;
    public Object stateD;
    public Object result;
    public int label;

    public final GroupMemberRepository source;

    public ListSyncContinuation(GroupMemberRepository groupMemberRepository, Continuation continuation) {
        super(continuation);
        this.source = groupMemberRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // mergeAndSaveMembers takes its continuation first, so this object leads the argument list
        // and both data arguments are null.
        return this.source.mergeAndSaveMembers(this, null, null);
    }
}
