/*
 * Saves the progress of a suspended GroupInfoRepository.subscribeGroup call, including its
 * GroupInfo request, and re-enters it when resumed.
 */
package app.conversation;

import chat.message.GroupInfo;

import E6.Continuation;

public final class SubscribeContinuation extends E6.Continuation {
    public Object result;
    public int label;
    public GroupInfo request;

    public final GroupInfoRepository source;

    public SubscribeContinuation(GroupInfoRepository groupInfoRepository, Continuation continuation) {
        super(continuation);
        this.source = groupInfoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resume, and both data arguments are null.
        this.label |= Integer.MIN_VALUE;
        return this.source.subscribeGroup(null, null, this);
    }
}
