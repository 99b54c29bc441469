/*
 * Saves the progress of a suspended GroupInfoRepository.updateGroup call, with owner, name and
 * groupId, and re-enters it on resume.
 */
package app.conversation;

import E6.Continuation;

public final class UpdateContinuation extends E6.Continuation {
    public GroupInfoRepository owner;
    public String name;
    public Object result;
    public int label;
    public String groupId;

    public final GroupInfoRepository source;

    public UpdateContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume, and the arguments are null.
        this.label |= Integer.MIN_VALUE;
        return this.source.updateGroup(null, null, this);
    }
}
