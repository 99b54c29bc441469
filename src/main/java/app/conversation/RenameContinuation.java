/*
 * Saves the progress of a suspended GroupInfoRepository.renameGroup call, with owner, name and
 * groupId, and resumes it when asked.
 */
package app.conversation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import E6.Continuation;

import y6.Result;

public final class RenameContinuation extends E6.Continuation {
    public GroupInfoRepository owner;
    public String name;
    public Object result;
    public int label;
    public String groupId;

    public final GroupInfoRepository source;

    public RenameContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.source.renameGroup(null, null, this);
        // A COROUTINE_SUSPENDED marker is returned as is, so the caller keeps waiting. Any other
        // value is wrapped in a new Result.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new Result(result);
    }
}
