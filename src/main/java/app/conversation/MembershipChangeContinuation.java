/*
 * Saves the progress of a suspended GroupInfoRepository.applyMembershipChange call, with owner,
 * name and groupId, and re-enters it on resume.
 */
package app.conversation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import E6.Continuation;

import y6.Result;

public final class MembershipChangeContinuation extends E6.Continuation {
    public GroupInfoRepository owner;
    public String name;
    public Object result;
    public int label;
    public String groupId;

    public final GroupInfoRepository source;

    public MembershipChangeContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.source.applyMembershipChange(null, null, this);
        // COROUTINE_SUSPENDED passes through unchanged so the caller keeps waiting. Any finished
        // value is wrapped in a new Result before it is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new Result(result);
    }
}
