/*
 * Saves the resume value and label of a suspended GroupInfoRepository.fetchMembershipDelta call
 * and re-enters it when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class MembershipDeltaContinuation extends E6.Continuation {
    public Object result;
    public int label;

    public final GroupInfoRepository source;

    public MembershipDeltaContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume. The argument is null, leaving the saved state to
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.source.fetchMembershipDelta(null, this);
    }
}
