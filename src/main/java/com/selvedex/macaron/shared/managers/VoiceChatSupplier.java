/*
 * Exposes VoiceChatManager's four dependency providers as zero-argument Kotlin functions bound to
 * one manager.
 */
package com.selvedex.macaron.shared.managers;

import kotlin.jvm.functions.Function0;

public final class VoiceChatSupplier implements Function0 {
    // selects which provider this instance forwards to
    public final int kind;
    public final VoiceChatManager manager;

    public VoiceChatSupplier(VoiceChatManager voiceChatManager, int i) {
        this.kind = i;
        this.manager = voiceChatManager;
    }

    @Override
    public final Object invoke() {
        // Kind 0 yields the TTS service, 1 the TTS manager, 2 the ASR manager, and any other value
        // the voice settings manager; each invoke calls the provider again.
        switch (this.kind) {
            case 0:
                return VoiceChatManager.provideTTSService(this.manager);
            case 1:
                return VoiceChatManager.provideTTSManager(this.manager);
            case 2:
                return VoiceChatManager.provideAsrManager(this.manager);
            default:
                return VoiceChatManager.provideVoiceSettingsManager(this.manager);
        }
    }
}
