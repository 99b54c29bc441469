/*
 * Routes one-argument Kotlin function calls to static helpers on several managers, chosen by kind
 * alone; no state besides kind is kept, so one object per kind can be reused.
 */
package com.selvedex.macaron.shared.managers;

import com.selvedex.macaron.shared.models.MessageRenderItem;
import com.selvedex.macaron.shared.network.models.GetChatMessageListReplyMessageContent;

import json.JsonConfigBuilder;

import kotlin.jvm.functions.Function1;

public final class ManagerCallbackDispatcher implements Function1 {
    // selects which callback this instance forwards to
    public final int kind;

    public ManagerCallbackDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type depends on kind: 0, 7 and 8 take a JsonConfigBuilder, 4 and 5 a
        // MessageRenderItem, 6 a GetChatMessageListReplyMessageContent, and 1, 2, 3, 9 and every
        // other value a ProjectTemplateCreationState. Any kind outside 0–9 calls markProcessing,
        // and a mismatched argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AgentChatManager$sendProjectCompletionMessage$2$1.configureJson((JsonConfigBuilder) obj);
            case 1:
                return ProjectTemplateCreationManager$cancelCreation$1.updateState((ProjectTemplateCreationState) obj);
            case 2:
                return ProjectTemplateCreationManager$resetToInitialState$1.updateState((ProjectTemplateCreationState) obj);
            case 3:
                return ProjectTemplateCreationManager$startCreation$job$1.updateState((ProjectTemplateCreationState) obj);
            case 4:
                return AgentChatManager.matchRenderItem((MessageRenderItem) obj);
            case 5:
                return AgentChatManager.keepRenderItem((MessageRenderItem) obj);
            case 6:
                return AgentChatManager.convertReplyContent((GetChatMessageListReplyMessageContent) obj);
            case 7:
                return AuthManager.configureJson((JsonConfigBuilder) obj);
            case 8:
                return MixpanelManager.configureJson((JsonConfigBuilder) obj);
            case 9:
                return ProjectTemplateCreationManager.markIdle((ProjectTemplateCreationState) obj);
            default:
                return ProjectTemplateCreationManager.markProcessing((ProjectTemplateCreationState) obj);
        }
    }
}
