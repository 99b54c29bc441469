/*
 * Exposes static, argument-free factories of several managers as Kotlin Function0 objects; invoke
 * calls the factory selected by kind and returns its result.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class ManagerSupplier implements Function0 {
    // selects which provider this instance forwards to
    public final int kind;

    public ManagerSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0–3 come from AgentChatManager, 4–7 from AuthManager, 8 from StorageManager, 9
        // from TencentAsrManager, and any other value, including negatives, builds the system
        // config API through ToggleManager.
        switch (this.kind) {
            case 0:
                return AgentChatManager.provideChatAPI();
            case 1:
                return AgentChatManager.provideAgentAPI();
            case 2:
                return AgentChatManager.provideProjectAPI();
            case 3:
                return AgentChatManager.provideStreamingChatService();
            case 4:
                return AuthManager.provideUserAPI();
            case 5:
                return AuthManager.provideGroupChatAPI();
            case 6:
                return AuthManager.provideStorageManager();
            case 7:
                return AuthManager.provideShared();
            case 8:
                return StorageManager.createDefaultInstance();
            case 9:
                return TencentAsrManager.provideVoiceApi();
            default:
                return ToggleManager.createSystemConfigAPI();
        }
    }
}
