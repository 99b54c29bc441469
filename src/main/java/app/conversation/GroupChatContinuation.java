/*
 * Saves the progress of a suspended GroupMemberRepository.syncWithRetry call: owner, name, group,
 * groupId, a timestamp, a member list, and a phase counter kept alongside label.
 */
package app.conversation;

import com.selvedex.macaron.shared.network.api.GroupChat;

import java.util.ArrayList;

import E6.Continuation;

public final class GroupChatContinuation extends E6.Continuation {
    public GroupMemberRepository owner;
    public String name;
    public Object result;
    public int label;
    public int phase;
    public GroupChat group;
    public String groupId;
    public long timestamp;
    public ArrayList members;

    public final GroupMemberRepository source;

    public GroupChatContinuation(GroupMemberRepository groupMemberRepository, Continuation continuation) {
        super(continuation);
        this.source = groupMemberRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resume by setting the top bit of label, then re-enters syncWithRetry with null
        // arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return GroupMemberRepository.syncWithRetry(this.source, null, null, this);
    }
}
