/*
 * Saves the resume value and label of a suspended GroupInfoRepository.lookupGroupInfo call and
 * re-enters it with this object when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class LookupContinuation extends E6.Continuation {
    public Object result;
    public int label;

    public final GroupInfoRepository source;

    public LookupContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return GroupInfoRepository.lookupGroupInfo(this.source, null, this);
    }
}
