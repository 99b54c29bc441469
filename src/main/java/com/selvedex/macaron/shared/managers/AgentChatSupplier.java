/*
 * Lets AgentChatManager's three providers be passed as zero-argument Kotlin functions: each invoke
 * calls the provider chosen by kind with the stored manager.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class AgentChatSupplier implements Function0 {
    // selects which provider this instance forwards to
    public final int kind;
    public final AgentChatManager manager;

    public AgentChatSupplier(AgentChatManager agentchatmanager, int i) {
        this.kind = i;
        this.manager = agentchatmanager;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives the streaming service, 1 the chat repository, and any other value the
        // message mapper.
        switch (this.kind) {
            case 0:
                return AgentChatManager.provideStreamingService(this.manager);
            case 1:
                return AgentChatManager.provideChatRepository(this.manager);
            default:
                return AgentChatManager.provideMessageMapper(this.manager);
        }
    }
}
