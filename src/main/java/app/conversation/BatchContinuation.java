/*
 * Saves the progress of a suspended GroupInfoRepository.batchUpdate call, including its owner, two
 * working objects and groupId, and re-enters batchUpdate when resumed.
 */
package app.conversation;

import E6.Continuation;

public final class BatchContinuation extends E6.Continuation {
    public GroupInfoRepository owner;
    public Object first;
    public Object second;
    public Object result;
    public int label;
    public String groupId;

    public final GroupInfoRepository source;

    public BatchContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume, and batchUpdate then gets null arguments, so only
        // these fields carry state across.
        this.label |= Integer.MIN_VALUE;
        return GroupInfoRepository.batchUpdate(this.source, null, null, this);
    }
}
