/*
 * Adapts AgentChatManager's stream callbacks to Kotlin's one-argument function type: each instance
 * holds a manager, an id and a selector, and invoke passes the manager, the id and the cast
 * argument to one static handler.
 */
package com.selvedex.macaron.shared.managers;

import com.selvedex.macaron.shared.network.StreamingChatService;

import kotlin.jvm.functions.Function1;

public final class AgentChatDispatcher implements Function1 {
    // selects which callback this instance forwards to
    public final int kind;
    public final AgentChatManager manager;
    public final String id;

    public AgentChatDispatcher(AgentChatManager agentchatmanager, String str, int i) {
        this.kind = i;
        this.manager = agentchatmanager;
        this.id = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Even kinds 0, 2, 4 and 6 expect an Exception and the others a ChatStreamMessage; any
        // kind other than 0–6 falls to the project message handler, and an argument of the wrong
        // type throws ClassCastException. Example: kind 3 with id "abc" calls
        // onResumeStreamMessage(manager, "abc", msg).
        switch (this.kind) {
            case 0:
                return AgentChatManager.onSendStreamError(this.manager, this.id, (Exception) obj);
            case 1:
                return AgentChatManager.onSendStreamMessage(this.manager, this.id, (StreamingChatService.ChatStreamMessage) obj);
            case 2:
                return AgentChatManager.onResumeStreamError(this.manager, this.id, (Exception) obj);
            case 3:
                return AgentChatManager.onResumeStreamMessage(this.manager, this.id, (StreamingChatService.ChatStreamMessage) obj);
            case 4:
                return AgentChatManager.onRetryStreamError(this.manager, this.id, (Exception) obj);
            case 5:
                return AgentChatManager.onRetryStreamMessage(this.manager, this.id, (StreamingChatService.ChatStreamMessage) obj);
            case 6:
                return AgentChatManager.onProjectStreamError(this.manager, this.id, (Exception) obj);
            default:
                return AgentChatManager.onProjectStreamMessage(this.manager, this.id, (StreamingChatService.ChatStreamMessage) obj);
        }
    }
}
