/*
 * Saves the progress of a suspended static GroupChatRepository.syncFromServer call: a name, data,
 * a timestamp and a working value.
 */
package app.conversation;

import E6.Continuation;

public final class SyncFromServerContinuation extends E6.Continuation {
    public Object value;
    public String name;
    public Object data;
    public long timestamp;
    public Object result;
    public int label;

    public final GroupChatRepository source;

    public SyncFromServerContinuation(GroupChatRepository groupChatRepository, Continuation continuation) {
        super(continuation);
        this.source = groupChatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes with null and 0L arguments, so the call's values live only in the saved fields.
        return GroupChatRepository.syncFromServer(this.source, null, null, 0L, this);
    }
}
