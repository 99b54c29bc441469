/*
 * Saves the resume value and label of a suspended GroupMemberRepository.fetchMembersFromApi call
 * and re-enters it when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class SyncContinuation extends E6.Continuation {
    public Object result;
    public int label;

    public final GroupMemberRepository source;

    public SyncContinuation(GroupMemberRepository groupMemberRepository, Continuation continuation) {
        super(continuation);
        this.source = groupMemberRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags the resume.
        this.label |= Integer.MIN_VALUE;
        return this.source.fetchMembersFromApi(null, this);
    }
}
